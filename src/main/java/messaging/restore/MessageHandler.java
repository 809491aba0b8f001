/*
 * Serves three unrelated roles, set by which constructor built the instance, and reuses the
 * untyped state, data, flag and channel fields differently in each. Built from a Messenger, it
 * reports app lifecycle changes as strings on a channel. Built from a NavigationOwner, it switches
 * a list of back callbacks on or off. Built from a MultiHandler and a Reply, it answers a
 * restore-credential request. Calling a method on an instance built for another role fails with
 * ClassCastException.
 */
package messaging.restore;

import android.util.Log;

import app.plugins.bridge.MultiHandler;

import callbacks.BackCallback;

import channels.MessageChannel;

import codecs.StringMessageCodec;

import credentialapi.CreateResponse;
import credentialapi.CredentialCallback;
import credentialapi.JsonCreateResponse;

import credentialerrors.CredentialError;
import credentialerrors.ProviderUnavailableError;
import credentialerrors.ProviderUnsupportedError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.LifecycleState;

import messages.Reply;
import messages.ReplyError;

import messengers.Messenger;

import navigation.NavigationOwner;

import org.json.JSONException;

import restorecredential.E2eeUnavailableError;

public final class MessageHandler implements CredentialCallback {
    public Serializable state;
    public Object data;
    public boolean flag;
    public final Object channel;
    
    /**
     * Needs the Messenger constructor: state holds the last raw status given, data the last status
     * sent, and channel the MessageChannel.
     */
    public void setLifecycleState(LifecycleState lifecycleStatus, boolean filterSubs) {
        LifecycleState oldStatus = (LifecycleState)this.state;
        if ((oldStatus != lifecycleStatus) || (filterSubs != this.flag)) {
            if (lifecycleStatus == null && oldStatus == null) {
                this.flag = filterSubs;
                return;
            }
            LifecycleState newStatus = null;
                    switch (lifecycleStatus.ordinal()) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                            newStatus = lifecycleStatus;
                            break;
                        // The ordinal-1 status is sent as RESUMED when filterSubs is true and as
                        // INACTIVE otherwise, so a change to the flag alone can produce a new
                        // message.
                        case 1:
                            newStatus = filterSubs ? LifecycleState.RESUMED : LifecycleState.INACTIVE;
                            break;
                        default:
                    }

            // state keeps the unmapped input, so the next call's change test compares raw values,
            // while data keeps what was last sent.
            this.state = lifecycleStatus;
            this.flag = filterSubs;

            if (newStatus != (LifecycleState)this.data) {
                // Lowercasing with Locale.ROOT keeps the text independent of the device locale,
                // e.g. INACTIVE is sent as "AppLifecycleState.inactive". Nothing is sent when the
                // mapped value equals the last one sent.
                String lastHubesque = "AppLifecycleState." + newStatus.name().toLowerCase(Locale.ROOT);
                ((MessageChannel)this.channel).send(lastHubesque, null);
                this.data = newStatus;
            }
        }
    }

    /**
     * Needs the NavigationOwner constructor, where state is the list of back callbacks; each
     * callback becomes active only if it is itself enabled and the handler is enabled.
     */
    public void setEnabled(boolean isEnabled) {
        this.flag = isEnabled;
        Iterator i = ((ArrayList)this.state).iterator();
        while (i.hasNext()) {
            BackCallback h = (BackCallback)i.next();
            h.setActive(h.enabled && isEnabled);
        }
    }
    @Override
    public void onResult(Object message)
    {
        // Needs the MultiHandler constructor so that data is the Reply. A JsonCreateResponse
        // supplies its JSON directly; any other response is looked up in its data bundle under the
        // restore-credential key.
        CreateResponse result = (CreateResponse)message;
        Reply cb = (Reply) this.data;
        String json;
        if (result instanceof JsonCreateResponse) {
            json = ((JsonCreateResponse)result).responseJson;
        } else {
            json = result.data.getString("androidx.credentials.BUNDLE_KEY_CREATE_RESTORE_CREDENTIAL_RESPONSE");
        }
        // A missing JSON ends the request with an error naming the response type, and success is
        // never called.
        if (json == null) {
            cb.error(new ReplyError("android-unhandled: " + result.type, "The restore credential response did not contain a registration response.", null));
            return;
        }
        try {
            cb.success(MultiHandler.parseAttestationResponse(json));
        } catch (JSONException ex) {
            Log.e("MessageHandler", "Error parsing response: " + json, ex);
            cb.error(ex);
        }
    }
    @Override
    public void onError(Object message)
    {
        CredentialError error = (CredentialError) message;
        Reply cb = (Reply) this.data;
        // Only an E2eeUnavailableError with the flag set is retried; the retry reuses the user id
        // held in state and passes false as the flag argument.
        if (error instanceof E2eeUnavailableError && this.flag) {
            Log.d("MessageHandler", "Cloud backup unavailable, creating a local restore credential", error);
            ((MultiHandler) this.channel).createRestoreCredential((String)this.state, false, cb);
        } else {
            Log.e("MessageHandler", "onError called", error);
            // Provider-unsupported and provider-unavailable errors get the dedicated
            // "restore-credential-unsupported" code; every other error is reported under
            // "android-unhandled: " followed by its type.
            if (error instanceof ProviderUnsupportedError || error instanceof ProviderUnavailableError) {
                cb.error(new ReplyError("restore-credential-unsupported", "Restore credentials need Google Play services 24.22 or newer.", error.getMessage()));
                return;
            }
            cb.error(new ReplyError("android-unhandled: " + error.getType(), error.getMessage(), error.errorMessage));
        }

    }
    public MessageHandler(String state, boolean flag, String data, String channel) {
        this.state = state;
        this.flag = flag;
        this.data = data;
        this.channel = channel;
    }
    /**
     * data starts null, so the first status that maps to a value is always sent.
     */
    public MessageHandler(Messenger binaryMessenger) {
        this.flag = true;
        this.state = null;
        this.data = null;
        this.channel = new MessageChannel(binaryMessenger, "flutter/lifecycle", StringMessageCodec.INSTANCE, null);
    }
    public MessageHandler(MultiHandler multiHandler, Reply flutterResult, boolean b, String userId) {
        this.channel = multiHandler;
        this.data = flutterResult;
        this.flag = b;
        this.state = userId;
    }
    /**
     * state gets the back-callback list that setEnabled walks, and flag starts false.
     */
    public MessageHandler(NavigationOwner owner) {
        this.flag = false;
        this.channel = owner;
        this.state = new ArrayList();
        this.data = new CopyOnWriteArrayList();
    }

}
