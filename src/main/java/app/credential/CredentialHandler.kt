/*
 * Wraps a single value whose type is fixed by the constructor used: a context, a camera id, an
 * options bundle or quirk, a config, an atomic creation state, or a result callback. Each method
 * casts value to the one type it expects, so only methods matching the chosen constructor can be
 * called without a ClassCastException. The context-based methods look up the best credential
 * provider and hand the request to it. The callback methods turn a credential response or error
 * into a success or a coded error on the held reply callback.
 */
package app.credential

import A.A_2

import android.content.Context
import android.os.CancellationSignal
import android.util.Log

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk
import androidx.credentials.CreateRestoreCredentialRequest
import androidx.credentials.Credential
import androidx.credentials.CredentialProviderFactory
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.NoCredentialException

import app.camera.session.ConcurrentSequencer
import app.camera.session.CreationState
import app.credential.h_2
import app.credential.k_2
import app.plugins.bridge.MultiHandler

import E.E_2

import java.util.concurrent.Executor

import K.Config
import K.ConfigOption
import K.MutableOptionsBundle
import K.OptionsBundle
import K.ReadableConfig
import K.n0_2

import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

import org.json.JSONException

import r.DeviceQuirks

import s.o_2

import u.Camera2ImplConfig

import X3.SynchronizedLazyImpl

import messages.ReplyError as PluginError
import messages.Reply as ResultCallback

/**
 * Holds one object whose type depends on the constructor used and implements the callbacks working on it.
 */
class CredentialHandler(val value: Any?): k_2, o_2, E_2, ReadableConfig, credentialapi.CredentialCallback {
    constructor(cameraId: String) : this(cameraId as Any?)

    /**
     * Type 4 yields a new empty MutableOptionsBundle, which build and applyConfig need. Any other
     * number yields the device's CloseCameraDeviceOnCameraGraphCloseQuirk, or null when the device
     * has none.
     */
    constructor(type: Int) : this(
        when (type) {
            4 -> MutableOptionsBundle.create()
            else -> DeviceQuirks.get(CloseCameraDeviceOnCameraGraphCloseQuirk::class.java) as CloseCameraDeviceOnCameraGraphCloseQuirk?
        }
    )

    constructor(config: Config) : this(config as Any?)

    constructor(target: r.a_2, first: C.d_2, second: v.d_2) : this(target as Any?) {
        val initializer = A_2(9, this)
        SynchronizedLazyImpl(initializer)
    }

    /**
     * The value becomes an atomic reference starting at PENDING, which markCreated later swaps.
     */
    constructor(concurrentSequencer: ConcurrentSequencer) : this(atomic<Any?>(CreationState.PENDING))

    constructor(context: Context) : this(context as Any?)

    companion object {
        @JvmStatic
        fun of(context: Context): CredentialHandler {
            return CredentialHandler(context)
        }
    }

    /**
     * Needs the type-4 constructor; the held bundle goes through OptionsBundle.from into a
     * Camera2ImplConfig.
     */
    fun build(): Camera2ImplConfig {
        return Camera2ImplConfig(OptionsBundle.from(value as MutableOptionsBundle))
    }

    fun createCredentialAsync(context: Context, request: CreateRestoreCredentialRequest, signal: CancellationSignal, executor: Executor, callback: credentialapi.CredentialCallback) {
        // The provider is looked up with the held context, not the caller's.
        val provider = CredentialProviderFactory.getBestAvailableProvider(CredentialProviderFactory(value as Context, 2), request)
        // The provider check runs first, so a watch without provider dependencies reports the
        // configuration error rather than the unsupported one.
        if (provider == null) {
            callback.onError(CreateCredentialProviderConfigurationException("createCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"))
            return
        }
        // Watch devices are refused even when a provider exists, and the provider is never called.
        if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            callback.onError(CreateCredentialUnsupportedException("createCredential is not supported on this device"))
            return
        }
        provider.onCreateCredential(context, request, signal, executor, callback)
    }

    /**
     * Unlike createCredentialAsync, this uses the caller's context for the lookup and has no watch
     * check.
     */
    fun getCredentialAsync(context: Context, request: GetCredentialRequest, signal: CancellationSignal, executor: Executor, callback: credentialapi.CredentialCallback) {
        val provider = CredentialProviderFactory.getBestAvailableProvider(CredentialProviderFactory(context, 2), request)
        if (provider == null) {
            callback.onError(GetCredentialProviderConfigurationException("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"))
            return
        }
        provider.onGetCredential(context, request, signal, executor, callback)
    }

    /**
     * Each option from b is inserted with the priority b reports for it, so b's priorities are
     * carried into the held bundle.
     */
    fun applyConfig(b: Config) {
        for (option in b.listOptions() as Set<ConfigOption>) {
            (value as MutableOptionsBundle).insertOption(option, b.getOptionPriority(option), b.retrieveOption(option))
        }
    }

    /**
     * getAndSet always stores CREATED first. The throw for a previous CREATING state therefore
     * leaves the state already CREATED.
     */
    fun markCreated() {
        val state = value as AtomicRef<Any?>
        if (state.getAndSet(CreationState.CREATED) == CreationState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * The argument o is ignored; only the two fields of the held E.c_2 are used.
     */
    override fun a(o: Any?) {
        val holder = value as E.c_2
        (holder.a as h_2).y(holder.c as k_2, true)
    }

    /**
     * Needs the Config constructor; otherwise the cast fails.
     */
    override fun getConfig(): Config {
        return value as Config
    }

    /**
     * Parses a public key credential response and passes it to the held result callback.
     */
    override fun onResult(o: Any?) {
        val result = o as GetCredentialResponse
        val cb = value as ResultCallback
        val publicKeyCredentialValue: Credential = result.credential

        // Only a PublicKeyCredential is parsed. Any other credential type, and any JSON parse failure,
        // goes to cb.error, so the callback always gets exactly one result.
        if (publicKeyCredentialValue is PublicKeyCredential) {
            // Only JSONException is caught here. Any other exception from parsing propagates out
            // of onResult without reaching cb.
            val jsonString = publicKeyCredentialValue.authenticationResponseJson
            try {
                // Complete callback
                cb.success(MultiHandler.parseAssertionResponse(jsonString))
            } catch (ex: JSONException) {
                Log.e("MessageHandler", "Error parsing response", ex)
                cb.error(ex)
            }
        } else {
            cb.error(Exception("Credential is of type ${publicKeyCredentialValue::class.java.name}, but should be of type PublicKeyCredential"))
        }
    }

    /**
     * Maps a credential exception to an error code and passes it to the held result callback.
     */
    override fun onError(o: Any?) {
        val exception = o as GetCredentialException
        // Cancellation and no-credential cases log at debug level, the others at error level.
        // Every branch assigns e exactly once, and then it goes to the held callback.
        val e: PluginError
        // This message is checked before the type checks, so it maps to "cancelled" whatever the
        // exception's class, including GetPublicKeyCredentialDomException.
        if (exception.message == "None of the allowed credentials can be authenticated") {
            Log.d("MessageHandler", "onError called", exception)
            e = PluginError("cancelled", exception.message, "")
        } else if (exception is GetCredentialCancellationException) {
            Log.d("MessageHandler", "onError called", exception)
            e = PluginError("cancelled", exception.message, "")
        } else if (exception is NoCredentialException) {
            Log.d("MessageHandler", "onError called", exception)
            e = PluginError("android-no-credential", exception.message, "")
        } else if (exception is app.credentials.errors.GetPublicKeyCredentialDomException) {
            Log.e("MessageHandler", "onError called", exception)
            // For GetPublicKeyCredentialDomException, only these two exact messages get specific codes. Any other message
            // falls through to the generic "android-unhandled" code with exception.errorMessage as details.
            if (exception.message == "Failed to decrypt credential.") {
                e = PluginError("android-sync-account-not-available", exception.message, "Sync account could not be accessed. If you are running on an emulator, please restart that device (select 'Could boot now').")
            } else if (exception.message == "[15] Flow has timed out.") {
                e = PluginError("android-timeout", exception.message, "Passkey operation timed out, please try again")
            } else {
                // The code embeds the exception type. A type string T gives "android-unhandled:
                // T", with exception.errorMessage as details.
                e = PluginError("android-unhandled: ${exception.type}", exception.message, exception.errorMessage)
            }
        } else {
            Log.e("MessageHandler", "onError called", exception)
            e = PluginError("android-unhandled: ${exception.type}", exception.message, exception.errorMessage)
        }
        (value as ResultCallback).error(e)
    }

    /**
     * The exception is forwarded unchanged to the k_2 held in the E.c_2's c field.
     */
    override fun s(e: Exception) {
        ((value as E.c_2).c as k_2).s(e)
    }

    /**
     * Throws NullPointerException on every call and returns no n0_2.
     */
    override fun u(): n0_2 {
        throw NullPointerException()
    }

    /**
     * Throws NullPointerException before any suspension point.
     */
    suspend fun startCreating() {
        throw NullPointerException()
    }
}
