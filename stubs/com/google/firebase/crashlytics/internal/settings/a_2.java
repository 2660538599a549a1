// Stand-in for crashlytics' Settings under the build's name. Type only.
package com.google.firebase.crashlytics.internal.settings;

public class a_2 {
}
