// Stand-in for the ads SDK's signal generator (minified c_2); its fields B and t go to an event report.
package com.google.android.gms.ads.nonagon.signalgeneration;

public class c_2 {
    public Object B;
    public Object t;
}
