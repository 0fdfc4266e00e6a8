/*
 * Discards the bytes it is given and only counts them. Each write's size is added both to a
 * running total and to the RequestProgress of the current GraphRequest. setCurrentRequest picks
 * the request that later writes are charged to and reuses its progress entry if one exists.
 * Otherwise the first write creates the entry and records it in progressMap.
 */
package unnamed;

import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.RequestProgress;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ProgressOutputStream extends OutputStream implements RequestChangeListener {
    public int bytesWritten;
    public RequestProgress currentProgress;
    public GraphRequest currentRequest;
    public final Handler handler;
    public final Map<GraphRequest, RequestProgress> progressMap = new HashMap();

    public ProgressOutputStream(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setCurrentRequest(GraphRequest request) {
        this.currentRequest = request;
        // A request seen before gets back its stored progress. A new or null request leaves
        // currentProgress null until the next write.
        this.currentProgress = request != null ? this.progressMap.get(this.currentRequest) : null;
    }

    public void addProgress(long size) {
        if (this.currentProgress == null) {
            this.currentProgress = new RequestProgress(this.handler, this.currentRequest);
            this.progressMap.put(this.currentRequest, this.currentProgress);
        }
        this.currentProgress.b(size);
        // The sum is computed in long and then narrowed to int, so totals beyond Integer.MAX_VALUE
        // wrap around.
        this.bytesWritten = (int) (((long) this.bytesWritten) + size);
    }

    public int getBytesWritten() {
        return this.bytesWritten;
    }

    public Map<GraphRequest, RequestProgress> getProgressMap() {
        return this.progressMap;
    }

    @Override
    public void write(byte[] buffer) {
        addProgress((long) buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Only length counts and offset is ignored; for example, write(buf, 10, 5) adds 5.
        addProgress((long) length);
    }

    @Override
    public void write(int oneByte) {
        // Each single-byte write adds exactly 1.
        addProgress(1);
    }
}
