package soltator.web.app;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.android.soltator.MainApplication;
import com.android.soltator.database.AuthRequests;
import com.android.soltator.database.RequestHeaders;
import com.android.soltator.jobqueue.events.StaticDataSyncJob;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import soltator.backend.BackendServer;

/**
 * Starts the replacement backend (stubs/) where the app's api_base_url setting points, once per
 * JVM, and stores documents on it directly, as the server's own setup. The server is shared with
 * the other Robolectric sandboxes of the JVM through a system property holding its store.
 */
public final class TestBackend {
    private static final String STORE = "soltator.backend.store";

    private TestBackend() {
    }

    /** Starts the server once per JVM. */
    public static void serve(Context context) throws IOException {
        synchronized (System.getProperties()) {
            int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
            // Another run on this machine may hold the port for a while: wait for it.
            for (int i = 0; System.getProperties().get(STORE) == null; i++) {
                try {
                    BackendServer server = new BackendServer(port, context.getString(R.string.api_client_id),
                            context.getString(R.string.api_client_secret));
                    System.getProperties().put(STORE, (BiFunction<String, String, String>) server::store);
                } catch (BindException e) {
                    if (i == 3000) {
                        throw e;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException stop) {
                        throw new IOException(stop);
                    }
                }
            }
        }
    }

    /**
     * Starts the server once per JVM, installs the manifest's content providers (as Android does,
     * and Robolectric leaves out), then waits until the app's start-up jobs are done.
     */
    public static void start(Context context) throws IOException {
        serve(context);
        // A new process has no headers but the stored session's, which Robolectric's sandbox keeps
        // from earlier tests.
        if (MainApplication.getOauthToken() == null) {
            RequestHeaders.getHeaders().clear();
        }
        try {
            for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IOException(e);
        }
        // The reference data sync queued at start runs before a later job of its group.
        final Job after = new AfterStartSync();
        final CountDownLatch done = new CountDownLatch(1);
        JobManagerCallbackAdapter callback = new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job job) {
                if (job == after) {
                    done.countDown();
                }
            }
        };
        MainApplication.getJobManager().addCallback(callback);
        MainApplication.getJobManager().addJobInBackground(after);
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            MainApplication.getJobManager().removeCallback(callback);
        }
    }

    private static final class AfterStartSync extends Job {
        AfterStartSync() {
            super(new Params(1).groupBy(StaticDataSyncJob.class.getSimpleName()));
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() {
        }

        @Override
        protected void onCancel(int cancelReason, Throwable throwable) {
        }

        @Override
        protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
            return RetryConstraint.CANCEL;
        }
    }

    /** Signs the user in through the server's token grant, as the launcher does. */
    public static void signIn(long userId) {
        try {
            put(null, "users/" + userId, "{\"email\":\"user" + userId + "@example.com\",\"password\":\"secret\"}");
            if (!AuthRequests.loginWithPassword("user" + userId + "@example.com", "secret").isSuccessful()) {
                throw new IllegalStateException("sign-in refused");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, String, String> store() {
        return (BiFunction<String, String, String>) System.getProperties().get(STORE);
    }

    public static String put(Context context, String path, String json) throws IOException {
        return store().apply(path, json);
    }

    /** Loads a data file (a JSON object mapping paths to documents) and returns its paths. */
    public static List<String> load(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        store().apply(null, json);
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            paths.add(entry.getKey());
        }
        return paths;
    }

    public static void remove(List<String> paths) {
        for (String path : paths) {
            store().apply(path, null);
        }
    }
}
