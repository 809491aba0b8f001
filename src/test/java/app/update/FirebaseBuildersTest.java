/*
 * Robolectric tests for two UpdateManager roles: assembling an h3.TokenInfo from loosely typed
 * fields, and building an N1.UpdateService from providers stored in those same fields. The field
 * names do not match their contents. In the first test context holds the installation id,
 * downloadManager the auth token, appContext the expiry and sessionMode the creation time; in the
 * second they hold providers.
 */
package app.update;

import static org.junit.Assert.*;

import android.content.Context;

import h3.RegistrationStatus;
import java.util.concurrent.Executor;

import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseBuildersTest {

    @Test
    public void buildsRegistrationStatus() {
        UpdateManager manager = new UpdateManager();
        // A null status is rejected at once with a message naming the property.
        NullPointerException npe = assertThrows(NullPointerException.class, () -> manager.setRegistrationStatus(null));
        assertEquals("Null registrationStatus", npe.getMessage());
        manager.setRegistrationStatus(RegistrationStatus.REGISTERED);
        // With only the status set, the build lists both missing required values in a single
        // space-separated message.
        IllegalStateException missing = assertThrows(IllegalStateException.class, manager::buildRegistrationStatus);
        assertEquals("Missing required properties: expiresInSecs tokenCreationEpochInSecs", missing.getMessage());

        manager.context = "fid";
        manager.downloadManager = "auth";
        manager.appContext = 3600L;
        manager.sessionMode = 100L;
        h3.TokenInfo info = manager.buildRegistrationStatus();
        assertEquals("fid", info.firebaseInstallationId);
        assertEquals(RegistrationStatus.REGISTERED, info.registrationStatus);
        assertEquals("auth", info.authToken);
        // The refresh token was never set and is not required, so it stays null.
        assertNull(info.refreshToken);
        assertEquals(Long.valueOf(3600L), info.expiresInSecs);
        assertEquals(Long.valueOf(100L), info.tokenCreationEpochInSecs);
    }

    @Test
    public void getBuildsServiceFromProviders() {
        Context context = RuntimeEnvironment.getApplication();
        I1.ClientFactory factory = new I1.ClientFactory() { };
        O1.SettingsSource settings = new O1.SettingsSource() { };
        N1.ApiClient api = new N1.ApiClient() { };
        // Runs each task on the calling thread.
        Executor executor = Runnable::run;
        P1.Clock clock = new P1.Clock() { };
        O1.ConfigSource config = new O1.ConfigSource() { };
        UpdateManager manager = new UpdateManager();
        manager.appContext = (Provider<Object>) () -> context;
        manager.context = (Provider<Object>) () -> factory;
        manager.preferences = (Provider<Object>) () -> settings;
        // The API client is wrapped in A3.SingleProvider rather than a lambda, yet the service
        // still receives the client itself, not the wrapper.
        manager.downloadManager = new A3.SingleProvider(() -> api);
        manager.executorProvider = (Provider<Object>) () -> executor;
        manager.sessionMode = (Provider<Object>) () -> clock;
        manager.configProvider = (Provider<Object>) () -> config;

        // get resolves each provider, and the assertSame checks show every instance is passed
        // through unchanged.
        N1.UpdateService service = (N1.UpdateService) manager.get();
        assertSame(context, service.context);
        assertSame(factory, service.clientFactory);
        assertSame(settings, service.settingsSource);
        assertSame(api, service.apiClient);
        assertSame(executor, service.executor);
        assertSame(clock, service.clock);
        // The two policies are created by get itself, with kinds 10 and 9.
        assertEquals(10, service.firstPolicy.kind);
        assertEquals(9, service.secondPolicy.kind);
        assertSame(config, service.configSource);
    }
}
