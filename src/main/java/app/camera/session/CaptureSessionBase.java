/*
 * Declares the operations a capture session offers on top of camera.SessionHandle: configuring and
 * updating outputs, submitting single, burst, repeating and reprocess requests with a
 * CaptureListener, finishing a sequence by id, aborting, closing and building requests. Most
 * submit methods report their outcome as a boolean. configureOutputs and both request-builder
 * factories can throw CameraAccessException instead.
 */
package app.camera.session;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.List;

public interface CaptureSessionBase extends camera.SessionHandle {

    boolean reconfigure(ReconfigureRequest config, ArrayList requests, CaptureListener listener);
    void finishSequence(int sequenceId);

    void abortCaptures();

    boolean setRepeatingRequests(ArrayList config, CaptureListener listener);
    boolean configureOutputs(SurfaceConfigs config) throws CameraAccessException;
    boolean submitRequests(ArrayList requests, CaptureListener listener);

    boolean reprocess(InputConfiguration inputConfig, ArrayList requests, CaptureListener listener);

    boolean submitBurst(List requests, CaptureListener listener);
    boolean updateOutput(OutputConfigs config);

    void finishClose();

    CaptureRequest.Builder createRequestBuilder(int templateId) throws CameraAccessException;
    CaptureRequest.Builder createReprocessRequest(TotalCaptureResult inputResult) throws CameraAccessException;

    String getId();
}
