// Stand-in for a transport uploader built by a dependency-injection graph (renamed): holds its collaborators.
package N1;

import I1.ClientFactory;
import O0.RetryPolicy;
import O1.ConfigSource;
import O1.SettingsSource;
import P1.Clock;
import android.content.Context;

import java.util.concurrent.Executor;

public final class UpdateService {
    public final Context context;
    public final ClientFactory clientFactory;
    public final SettingsSource settingsSource;
    public final ApiClient apiClient;
    public final Executor executor;
    public final Clock clock;
    public final RetryPolicy firstPolicy;
    public final RetryPolicy secondPolicy;
    public final ConfigSource configSource;

    public UpdateService(Context context, ClientFactory clientFactory, SettingsSource settingsSource, ApiClient apiClient,
            Executor executor, Clock clock, RetryPolicy firstPolicy, RetryPolicy secondPolicy, ConfigSource configSource) {
        this.context = context;
        this.clientFactory = clientFactory;
        this.settingsSource = settingsSource;
        this.apiClient = apiClient;
        this.executor = executor;
        this.clock = clock;
        this.firstPolicy = firstPolicy;
        this.secondPolicy = secondPolicy;
        this.configSource = configSource;
    }
}
