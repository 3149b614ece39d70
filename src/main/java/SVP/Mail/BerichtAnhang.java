/*
 * Mail attachment holding one byte array per participant, looked up by participant number and
 * offered under a .pdf file name. getSize and getDataSource answer per participant, and a
 * participant without an entry gets no data source. The returned stream is wrapped so that every
 * successful bulk read is reported to the registered InputListeners.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.activation.DataSource;
import javax.mail.util.ByteArrayDataSource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class BerichtAnhang implements MailAnhang{
    
    private List<InputListener> listener = new LinkedList<InputListener>();
    /**
     * Keyed by getTNr(); if two participants share a number, the later entry overwrites the
     * earlier one.
     */
    private Map<Integer, byte[]> byteMap = new HashMap<Integer, byte[]>();
    
    private String reportName;
    /**
     * Largest array length, returned as the size when no participant is given.
     */
    private long maxSize = 0;
    
    public BerichtAnhang(JasperPrint baseReport, Map<Teilnehmer, byte[]> byteMap, String reportName) throws JRException{
        // Example: arrays of 1200 and 3400 bytes leave maxSize at 3400.
        for(Teilnehmer t : byteMap.keySet()){
            this.byteMap.put(t.getTNr(), byteMap.get(t));
            this.maxSize = Math.max(this.maxSize, byteMap.get(t).length);
        }
        this.reportName = reportName;
    }

    @Override
    public String getDisplayString(Teilnehmer t) {
        // A null participant gets a placeholder name instead of a real name.
        if(t == null)
            return reportName + " - Empfängername.pdf";
        
        return reportName + " - " + t.getTVorname() + " " + t.getTName() + ".pdf";
    }

    @Override
    public long getSize(Teilnehmer t) {
        // For a participant with no entry, the length lookup throws a NullPointerException.
        // AsyncMailSender asks for the size only after getDataSource returned non-null, so the
        // entry exists there.
        if(t == null){
            return maxSize;
        }else
            return byteMap.get(t.getTNr()).length;
    }

    @Override
    public void addInputListener(InputListener l) {
        this.listener.add(l);
    }
    
    private void notifyListener(int bytesRead){
        for(InputListener l : this.listener){
            l.onBytesRead(bytesRead);
        }
    }

    @Override
    public DataSource getDataSource(Teilnehmer t) {
        // Returning null tells AsyncMailSender to skip this attachment for this participant.
        if(t == null || !byteMap.containsKey(t.getTNr()))
            return null;
        
        return new ByteArrayDataSource(byteMap.get(t.getTNr()), "application/octet-stream"){
            
            @Override
            public String getName(){
                // This name is the same for every participant; the participant-specific file name
                // is set separately from getDisplayString.
                return reportName;
            }
            
            @Override
            public InputStream getInputStream() throws IOException {
                InputStream is = super.getInputStream();
                // Wrap input stream, so input can be counted
                return new BufferedInputStream(is){
                    
                    @Override
                    public int read(byte[] b) throws IOException{
                        int n = super.read(b);
                        if(n > 0)
                            notifyListener(n);
                        return n;
                    }
                    
                };
            }
            
        };
    }
    
}
