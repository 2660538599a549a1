// Stands in for the Play Billing library's logging and response-bundle helpers.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import billingcore.ResponseResult;
import billingcore.Results;

public final class g_2 {
    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** the RESPONSE_CODE of a response bundle; 6 (ERROR) when there is none */
    public static int a(Bundle response, String tag) {
        if (response == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = response.get("RESPONSE_CODE");
        if (code instanceof Integer) return (Integer) code;
        // This stub narrows a Long code to an int. The Play Billing library accepts only an
        // Integer here and gives 6 for any other type.
        if (code instanceof Long) return ((Long) code).intValue();
        // A missing code gives 0 (OK), as in the library, but this stub writes no log line for it.
        return code == null ? 0 : 6;
    }

    /** the DEBUG_MESSAGE of a response bundle, or "" */
    public static String c(Bundle response, String tag) {
        if (response == null) return "";
        Object message = response.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    /** the result carried by a store activity's result intent */
    public static ResponseResult b(String tag, Intent data) {
        // In this stub a null intent gives code 6 with an empty message. The library logs the null
        // intent and gives 6 with its own internal-error message.
        Bundle extras = data == null ? null : data.getExtras();
        return Results.of(a(extras, tag), c(extras, tag));
    }
}
