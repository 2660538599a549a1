/*
 * One object type implements several callback interfaces, and the kind given at construction picks
 * the branch each interface method runs. A kind that a method does not list falls to that method's
 * default branch. create builds components from a container, apply queries a database, cursor or
 * map, parse reads JSON objects into report and rollout values, and then returns a completed task.
 * The insets callback ignores kind. Create kind 5 also uses a process-wide holder, created once.
 */
package app.dispatch;

import ads.client.ComponentContainer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import callbacks.FailureListener;

import com.google.common.base.Function;
import com.google.common.reflect.x_2;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.elneren.and.proxy.MainActivity;

import components.ComponentFactory;
import components.Lazy;

import config.ConfigContainer;
import config.FetchResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import json.JsonObjectParser;

import app.common.FutureHolder;
import platform.LibraryVersion;
import platform.UserAgentPublisher;

import priority.PriorityMapping;

import inject.ProviderCallback;
import inject.ProviderReference;

import report.BuildIdMapping;
import report.ReportFile;
import report.RolloutVariant;

import rollout.RolloutAssignmentBuilder;

import store.DatabaseFunction;
import store.TableStatics;

import helpers.ActivityParents;

import tasks.SuccessContinuation;
import tasks.Task;

import transport.TransportEvent;

/** Shared implementation of several callbacks; {@code kind} selects which one runs. */
public final class ComponentAdapter implements ComponentFactory, FailureListener, DatabaseFunction, Function, SuccessContinuation, OnApplyWindowInsetsListener, ProviderCallback, JsonObjectParser {
    /**
     * Never range-checked. Kind 1, for example, sends create to its default registrar branch,
     * apply to TableStatics and parse to the rollout-assignment reader.
     */
    public final int kind;

    public ComponentAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        // Kinds 7, 8 and 9 each read a different lazily created scheduled executor, and kind 10
        // returns the shared UI executor instance.
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(componentContainer);
            case 2:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 5:
                Set set = componentContainer.setOf(LibraryVersion.class);
                FutureHolder holder = FutureHolder.instance;
                // The unlocked check skips locking once the holder exists. The re-check under the
                // class lock stops two threads that both saw null from each installing their own
                // instance.
                if (holder == null) {
                    synchronized (FutureHolder.class) {
                        holder = FutureHolder.instance;
                        if (holder == null) {
                            holder = new FutureHolder(0);
                            FutureHolder.instance = holder;
                        }
                    }
                }
                // The publisher gets every LibraryVersion component registered in the container
                // together with the shared holder.
                return new UserAgentPublisher(set, holder);
            case 7:
                return (ScheduledExecutorService) ExecutorsRegistrar.a_3.get();
            case 8:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 9:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 10:
                Lazy executorLazy = ExecutorsRegistrar.a_3;
                return UiExecutor.INSTANCE;
            case 14:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 15:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 16:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 17:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 18:
                return FirebaseSessionsRegistrar.d(componentContainer);
            case 19:
                return FirebaseSessionsRegistrar.c(componentContainer);
            // Any kind not listed above, including 1, 3, 4 and 11, reaches this branch.
            default:
                return AbtRegistrar.a(componentContainer);
        }
    }

    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            case 3:
                // Selects each transport context that has at least one stored event; DISTINCT
                // collapses the join so a context with many events appears only once.
                Cursor rawQuery = ((SQLiteDatabase) object).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                // The finally block closes the cursor whether the loop completes or a row throws,
                // for example when Base64.decode rejects malformed extras.
                try {
                    ArrayList transportContextArrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        x_2 contextBuilder = TransportEvent.builder();
                        // Column indexes follow the select list: 1 is backend_name, 2 is priority
                        // and 3 is extras, and the integer priority is mapped through
                        // PriorityMapping.valueOf.
                        contextBuilder.E(rawQuery.getString(1));
                        contextBuilder.g_3 = PriorityMapping.valueOf(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        // A NULL extras column is assigned as null without decoding; otherwise the
                        // text is decoded with default Base64 flags.
                        contextBuilder.d = string == null ? null : Base64.decode(string, 0);
                        transportContextArrayList.add(contextBuilder.e());
                    }
                    // When no context has events the result is an empty list rather than null.
                    return transportContextArrayList;
                } finally {
                    rawQuery.close();
                }
            case 4:
                // True when the cursor holds at least one row, false for an empty result.
                return Boolean.valueOf(((Cursor) object).getCount() > 0);
            default:
                return TableStatics.a((Map) object);
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 27: {
                // The three keys may come in any order, and skipValue passes over every other key
                // so extra fields do not break parsing.
                jsonReader.beginObject();

                String name = null;
                String arch = null;
                String buildId = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "arch":
                            if ((arch = jsonReader.nextString()) == null) {
                                throw new NullPointerException("Null arch");
                            }
                            continue;
                        case "buildId":
                            if ((buildId = jsonReader.nextString()) == null) {
                                throw new NullPointerException("Null buildId");
                            }
                            continue;
                        case "libraryName":
                            name = jsonReader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null libraryName");
                            }
                            continue;
                    }
                    jsonReader.skipValue();
                }
                jsonReader.endObject();
                // Absent keys are collected into one message in the order arch, libraryName,
                // buildId. With only arch and libraryName absent, the message reads "Missing
                // required properties: arch libraryName".
                String missing = "";
                if (arch == null) {
                    missing = " arch";
                }
                if (name == null) {
                    missing = missing.concat(" libraryName");
                }
                if (buildId == null) {
                    missing = androidx.privacysandbox.ads.adservices.java.internal.a_2.k(missing, " buildId");
                }
                if (missing.isEmpty()) {
                    // Reached only when all three values were read; the constructor takes them as
                    // arch, libraryName, buildId.
                    return new BuildIdMapping(arch, name, buildId);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            case 28: {
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "filename":
                            filename = jsonReader.nextString();
                            if (filename == null) {
                                throw new NullPointerException("Null filename");
                            }
                            continue;
                        case "contents":
                            // Flag 2 is Base64.NO_WRAP. Malformed Base64 makes decode throw
                            // IllegalArgumentException instead of returning null.
                            contents = Base64.decode(jsonReader.nextString(), 2);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                            continue;
                    }
                    jsonReader.skipValue();
                }
                jsonReader.endObject();
                // Reports absent keys the same way as kind 27, filename first and then contents.
                String missing = "";
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (missing.isEmpty()) {
                    return new ReportFile(filename, contents);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            default: {
                // Any other kind reads a rollout assignment. Top-level keys go into the builder as
                // they arrive and unknown keys are skipped; no check for absent top-level keys
                // happens in this method.
                RolloutAssignmentBuilder builder = new RolloutAssignmentBuilder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "parameterValue": {
                            String parameterValue = jsonReader.nextString();
                            if (parameterValue == null) {
                                throw new NullPointerException("Null parameterValue");
                            }
                            builder.parameterValue = parameterValue;
                            break;
                        }
                        case "templateVersion":
                            // Read with nextLong, so the value must be numeric.
                            builder.templateVersion = jsonReader.nextLong();
                            break;
                        case "rolloutVariant": {
                            // The nested object is read and checked in full before the builder
                            // sees it, so a variant lacking either id fails here with
                            // IllegalStateException.
                            jsonReader.beginObject();
                            String variantId = null;
                            String rolloutId = null;
                            while (jsonReader.hasNext()) {
                                String nextName = jsonReader.nextName();
                                switch (nextName) {
                                    case "variantId":
                                        variantId = jsonReader.nextString();
                                        if (variantId == null) {
                                            throw new NullPointerException("Null variantId");
                                        }
                                        break;
                                    case "rolloutId":
                                        rolloutId = jsonReader.nextString();
                                        if (rolloutId == null) {
                                            throw new NullPointerException("Null rolloutId");
                                        }
                                        break;
                                    default:
                                        jsonReader.skipValue();
                                        break;
                                }
                            }
                            jsonReader.endObject();
                            String missing = "";
                            // Absent ids are listed rolloutId first and then variantId, giving "
                            // rolloutId variantId" when both are missing.
                            if (rolloutId == null) {
                                missing = " rolloutId";
                            }
                            if (variantId == null) {
                                missing = missing.concat(" variantId");
                            }
                            if (!missing.isEmpty()) {
                                throw new IllegalStateException("Missing required properties:".concat(missing));
                            }
                            builder.rolloutVariant = new RolloutVariant(rolloutId, variantId);
                            break;
                        }
                        case "parameterKey": {
                            String parameterKey = jsonReader.nextString();
                            if (parameterKey == null) {
                                throw new NullPointerException("Null parameterKey");
                            }
                            builder.parameterKey = parameterKey;
                            break;
                        }
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return builder.build();
            }
        }
    }

    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Every kind hands the view and insets to the main activity's static handler and passes
        // back whatever that handler returns.
        return MainActivity.applyWindowInsets(view, insets);
    }

    @Override
    public void handle(ProviderReference providerReference) {
    }

    @Override
    public Task then(Object object) {
        // Both branches return ActivityParents.completedTask(null). Kind 11 casts the input to
        // FetchResponse and other kinds cast it to ConfigContainer, so an input of the other type
        // throws ClassCastException.
        switch (this.kind) {
            case 11:
                Task task;

                FetchResponse fetchResponse = (FetchResponse) object;
                task = ActivityParents.completedTask(null);
                return task;
            default:
                ConfigContainer configContainer = (ConfigContainer) object;
                task = ActivityParents.completedTask(null);
                return task;
        }
    }
}
