/*
 * Queues rendering commands for a MaquiagemRenderer onto this handler's looper thread and replays
 * them there one at a time. Each post method wraps a fixed integer code in a pooled Message,
 * usually with a MaquiagemModel or SurfaceHolder as its payload. handleMessage switches on that
 * code, casts the payload back to the type its poster sent and calls the matching renderer method.
 * Messages are delivered one at a time, in the order they were sent, on a single thread, so
 * callers can rely on a surface post being handled before a later size change. The renderer is
 * held only weakly, so commands that arrive after it is collected are logged and dropped.
 */
package com.elvalia.maquiagem.layout;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elvalia.maquiagem.model.MaquiagemModel;

import java.lang.ref.WeakReference;

public class RenderMaquiagemHandler extends Handler {

    /**
     * Weak so that messages waiting in the queue do not keep the renderer alive. The field is
     * public and can be reassigned, and replacing it redirects every message still waiting in the
     * queue.
     */
    public WeakReference<MaquiagemRenderer> rendererRef;

    /**
     * The implicit super() is Handler's no-argument constructor, which binds to the Looper of the
     * thread running this constructor. That thread must already have a Looper, and every
     * handleMessage call runs on it.
     */
    public RenderMaquiagemHandler(MaquiagemRenderer renderer) {
        this.rendererRef = new WeakReference<>(renderer);
    }

    public void postSurface(SurfaceHolder holder) {
        // Code 0 carries the SurfaceHolder as obj, and case 0 casts it back to SurfaceHolder, so
        // this code and this payload type must stay paired.
        sendMessage(obtainMessage(0, holder));
    }

    public void postAutoBeauty() {
        // Code 8 carries no payload, and case 8 reads nothing from the message.
        sendMessage(obtainMessage(8));
    }

    public void postModelMessage4(MaquiagemModel model) {
        // Codes 3 to 6 and 9 to 30 carry a MaquiagemModel in obj. If one of these codes is sent
        // with another object type, the ClassCastException is thrown later inside handleMessage on
        // the looper thread, not here.
        sendMessage(obtainMessage(4, model));
    }

    /**
     * Code 1 is the only message that uses arg1 and arg2; handleMessage passes them back in the
     * same order, width then height.
     */
    public void postSurfaceChanged(int width, int height, MaquiagemModel model) {
        sendMessage(obtainMessage(1, width, height, model));
    }

    public void postToothColor(MaquiagemModel model) {
        sendMessage(obtainMessage(3, model));
    }

    public void postApplyFilter(MaquiagemModel model) {
        sendMessage(obtainMessage(6, model));
    }

    public void postEyeline(MaquiagemModel model) {
        sendMessage(obtainMessage(5, model));
    }

    public void postModelMessage9(MaquiagemModel model) {
        sendMessage(obtainMessage(9, model));
    }

    public void postModelMessage10(MaquiagemModel model) {
        sendMessage(obtainMessage(10, model));
    }

    public void postModelMessage11(MaquiagemModel model) {
        sendMessage(obtainMessage(11, model));
    }

    public void postModelMessage12(MaquiagemModel model) {
        sendMessage(obtainMessage(12, model));
    }

    public void postModelMessage13(MaquiagemModel model) {
        sendMessage(obtainMessage(13, model));
    }

    public void postModelMessage14(MaquiagemModel model) {
        sendMessage(obtainMessage(14, model));
    }

    public void postClear(){
        // obj is null, and case 23 ignores it and calls handleClear with no arguments.
        sendMessage(obtainMessage(23, null));
    }

    public void postRecycle(){
        // Code 2 has no payload; case 2 calls handleRecycle with no arguments.
        sendMessage(obtainMessage(2,null));
    }

    public void postPause(){
        // Code 7 has no payload; case 7 calls handlePause with no arguments.
        sendMessage(obtainMessage(7, null));
    }

    public void postRelease() {
        // Code 33 is the highest code handled. It is queued like the rest, so handleRelease runs
        // only after every command posted earlier has been handled.
        sendMessage(obtainMessage(33, null));
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        // Resolved once per message. A null here means the renderer has been garbage-collected,
        // and the message is dropped with a warning rather than thrown, unlike an unknown code
        // below.
        MaquiagemRenderer maquiagemRenderer = rendererRef.get();
        if (maquiagemRenderer == null) {
            Log.w("RenderMaquiagemHandler", "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case 0:
                maquiagemRenderer.handleSurface((SurfaceHolder) msg.obj);
                break;
            case 1:
                maquiagemRenderer.handleSurfaceChanged(msg.arg1, msg.arg2, (MaquiagemModel) msg.obj);
                break;
            case 2:
                maquiagemRenderer.handleRecycle();
                break;
            case 3:
                maquiagemRenderer.handleToothColor((MaquiagemModel) msg.obj);
                break;
            case 4:
                maquiagemRenderer.handleModelMessage4((MaquiagemModel) msg.obj);
                break;
            case 5:
                maquiagemRenderer.handleEyeline((MaquiagemModel) msg.obj);
                break;
            case 6:
                maquiagemRenderer.handleApplyFilter((MaquiagemModel) msg.obj);
                break;
            case 7:
                maquiagemRenderer.handlePause();
                break;
            case 8:
                maquiagemRenderer.handleAutoBeauty();
                break;
            case 9:
                maquiagemRenderer.handleModelMessage9((MaquiagemModel) msg.obj);
                break;
            case 10:
                maquiagemRenderer.handleModelMessage10((MaquiagemModel) msg.obj);
                break;
            case 11:
                maquiagemRenderer.handleModelMessage11((MaquiagemModel) msg.obj);
                break;
            case 12:
                maquiagemRenderer.handleModelMessage12((MaquiagemModel) msg.obj);
                break;
            case 13:
                maquiagemRenderer.handleModelMessage13((MaquiagemModel) msg.obj);
                break;
            case 14:
                maquiagemRenderer.handleModelMessage14((MaquiagemModel) msg.obj);
                break;
            case 15:
                maquiagemRenderer.handleModelMessage15((MaquiagemModel) msg.obj);
                break;
            case 16:
                maquiagemRenderer.handleModelMessage16((MaquiagemModel) msg.obj);
                break;
            case 17:
                maquiagemRenderer.handleModelMessage17((MaquiagemModel) msg.obj);
                break;
            case 18:
                maquiagemRenderer.handleModelMessage18((MaquiagemModel) msg.obj);
                break;
            case 19:
                maquiagemRenderer.handleModelMessage19((MaquiagemModel) msg.obj);
                break;
            case 20:
                maquiagemRenderer.handleModelMessage20((MaquiagemModel) msg.obj);
                break;
            case 21:
                maquiagemRenderer.handleModelMessage21((MaquiagemModel) msg.obj);
                break;
            case 22:
                maquiagemRenderer.handleModelMessage22((MaquiagemModel) msg.obj);
                break;
            case 23:
                maquiagemRenderer.handleClear();
                break;
            case 24:
                maquiagemRenderer.handleModelMessage24((MaquiagemModel) msg.obj);
                break;
            case 25:
                maquiagemRenderer.handleModelMessage25((MaquiagemModel) msg.obj);
                break;
            case 26:
                maquiagemRenderer.handleModelMessage26((MaquiagemModel) msg.obj);
                break;
            case 27:
                maquiagemRenderer.handleModelMessage27((MaquiagemModel) msg.obj);
                break;
            case 28:
                maquiagemRenderer.handleModelMessage28((MaquiagemModel) msg.obj);
                break;
            case 29:
                maquiagemRenderer.handleModelMessage29((MaquiagemModel) msg.obj);
                break;
            case 30:
                maquiagemRenderer.handleModelMessage30((MaquiagemModel) msg.obj);
                break;
            case 31:
                maquiagemRenderer.handleMouthOpen();
                break;
            case 32:
                maquiagemRenderer.handleFaceSlim((MaquiagemModel) msg.obj);
                break;
            case 33:
                maquiagemRenderer.handleRelease();
                break;
            default:
                // Any code without a case, for example 34, throws here on the looper thread, and
                // nothing in this class catches it.
                throw new RuntimeException("RenderHandler - unknown message " + what);
        }
    }

    /**
     * Each post method from here down pairs its number with the handler method of the same number
     * in the switch above.
     */
    public void postModelMessage15(MaquiagemModel model) {
        sendMessage(obtainMessage(15, model));
    }

    public void postModelMessage16(MaquiagemModel model) {
        sendMessage(obtainMessage(16, model));
    }

    public void postModelMessage17(MaquiagemModel model) {
        sendMessage(obtainMessage(17, model));
    }

    public void postModelMessage18(MaquiagemModel model) {
        sendMessage(obtainMessage(18, model));
    }

    public void postModelMessage19(MaquiagemModel model) {
        sendMessage(obtainMessage(19, model));
    }

    public void postModelMessage20(MaquiagemModel model){
        sendMessage(obtainMessage(20,model));
    }

    public void postModelMessage21(MaquiagemModel model){
        sendMessage(obtainMessage(21,model));
    }

    public void postModelMessage22(MaquiagemModel model) {
        sendMessage(obtainMessage(22,model));
    }

    public void postModelMessage24(MaquiagemModel model){
        sendMessage(obtainMessage(24,model));
    }

    public void postModelMessage25(MaquiagemModel model) {
        sendMessage(obtainMessage(25, model));
    }

    public void postModelMessage27(MaquiagemModel model) {
        sendMessage(obtainMessage(27, model));
    }

    public void postModelMessage28(MaquiagemModel model) {
        sendMessage(obtainMessage(28, model));
    }

    public void postModelMessage29(MaquiagemModel model) {
        sendMessage(obtainMessage(29, model));
    }

    public void postMouthOpen() {
        // obj is null; case 31 calls handleMouthOpen with no arguments.
        sendMessage(obtainMessage(31, null));

    }

    public void postModelMessage30(MaquiagemModel model) {
        sendMessage(obtainMessage(30, model));
    }

    public void postFaceSlim(MaquiagemModel model) {
        // Code 32 sends the model to handleFaceSlim; it sits between the numbered model codes and
        // release at 33.
        sendMessage(obtainMessage(32,model));
    }
}
