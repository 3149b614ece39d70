/*
 * Mail attachment backed by one file that is the same for every recipient: the participant
 * argument is ignored throughout. Name and size come from the file itself. The stream of each new
 * data source is wrapped so that every successful bulk read is reported to the shared
 * InputListeners.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class DateiAnhang implements MailAnhang{
    
    private List<InputListener> listener = new LinkedList<InputListener>();

    /**
     * All methods ignore the participant argument, so every recipient gets this same file.
     */
    private File f;
    
    public DateiAnhang(File f){
        this.f = f;
    }

    @Override
    public String getDisplayString(Teilnehmer t) {
        return f.getName();
    }

    @Override
    public long getSize(Teilnehmer t) {
        // File.length() returns 0 for a missing file, so such a file adds nothing to the sender's
        // total.
        return f.length();
    }

    @Override
    public DataSource getDataSource(Teilnehmer t) {
        // A new data source is created on each call, but all of them report to the same listener
        // list.
        return new FileDataSource(f){
            
            @Override
            public InputStream getInputStream() throws IOException {
                InputStream is = super.getInputStream();
                // Wrap InputStream, so input can be counted
                return new BufferedInputStream(is){
                  
                    @Override
                    public int read(byte[] b) throws IOException{
                        int n = super.read(b);
                        // Only positive counts are reported, so the -1 returned at the end of the
                        // file is left out.
                        if(n > 0){
                            notifyListener(n);
                        }
                        return n;
                    }
                    
                };
            }
            
        };
    }
    
    @Override
    public void addInputListener(InputListener l){
        // Listeners are only ever added, so every sender that uses this attachment adds one more.
        this.listener.add(l);
    }
    
    private void notifyListener(int bytesRead){
        for(InputListener l : this.listener){
            l.onBytesRead(bytesRead);
        }
    }
    
}
