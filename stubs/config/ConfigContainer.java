// Stand-in for remote-config's ConfigContainer (also named configstore.ConfigSnapshot in the fragments).
package config;

import org.json.JSONArray;

public class ConfigContainer {
    public JSONArray rollouts;
    public long templateVersion;
}
