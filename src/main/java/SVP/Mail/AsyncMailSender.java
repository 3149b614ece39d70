/*
 * Builds and sends one MIME mail to one participant when run() is called, with plain text or text
 * plus attachments. Each attachment gets an InputListener that adds up the bytes read while
 * Transport.send streams it. That count is reported as a percentage to the ProgressListeners.
 * Progress is reported as 0 just before sending and as 100 in the finally block. A
 * MessagingException is stored and passed to the ExceptionListeners. All listeners are called on
 * the thread that executes run().
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class AsyncMailSender implements Runnable{
    
    /**
     * Receives values from 0 to 100; 100 is sent after success and after failure alike.
     */
    public interface ProgressListener{
        
        public void onProgress(int progress);
        
    }
    
    /**
     * Only MessagingException is passed on; other exceptions leave run() uncaught.
     */
    public interface ExceptionListener{
        
        public void onException(Exception e);
        
    }
    
    private List<ProgressListener> progressListener = new LinkedList<ProgressListener>();
    private List<ExceptionListener> exceptionListener = new LinkedList<ExceptionListener>();
    
    private Session session;
    private String absender;
    private Teilnehmer empfaenger;
    private String betreff;
    private String nachricht;
    private List<MailAnhang> anhaenge;
    
    /**
     * Stays null unless sending failed with a MessagingException.
     */
    private MessagingException exception;
    
    private int progress;
    
    /**
     * Bytes read so far, and the sum of the sizes of the included attachments; their ratio gives
     * the percentage.
     */
    private int fileProgress;
    private int maxFileProgress;
    
    public AsyncMailSender(Session session, String absender, Teilnehmer empfaenger, String betreff, String nachricht, List<MailAnhang> anhaenge){
        this.session = session;
        this.absender = absender;
        this.empfaenger = empfaenger;
        this.betreff = betreff;
        this.nachricht = nachricht;
        // A null list becomes an empty one, so the mail is sent as plain text. Otherwise the list
        // is copied, so later changes to the caller's list do not affect this sender.
        if(anhaenge == null)
            this.anhaenge = new ArrayList<MailAnhang>();
        else
            this.anhaenge = new ArrayList<MailAnhang>(anhaenge);
    }
    
    public AsyncMailSender(String absender, Teilnehmer empfaenger, String betreff, String nachricht, List<MailAnhang> anhaenge){
        // Uses the session supplied by MailUtil.getMailSession().
        this(MailUtil.getMailSession(), absender, empfaenger, betreff, nachricht, anhaenge);
    }
    
    @Override
    public void run() {
    	try{
                // Neue Mail erzeugen
                MimeMessage msg = new MimeMessage(session);
                
                // Prüfe, ob mindestens ein Anhang existiert
                if(!anhaenge.isEmpty()){
                    
                    // Wenn anhänge existieren, so wird die Nachricht als "Multipart"-Nachricht versendet
                    MimeMultipart content = new MimeMultipart("mixed");
                
                    // Füge den Nachrichtentext hinzu
                    MimeBodyPart text = new MimeBodyPart();
                    // UTF-8 keeps umlauts in the body intact.
                    text.setText(nachricht, "UTF-8");
                    content.addBodyPart(text);
                    
                    // Reset here so that a repeated run() starts counting from zero.
                    this.fileProgress = 0;
                    this.maxFileProgress = 0;

                    // Füge alle Anhänge hinzu
                    for(MailAnhang a : anhaenge){
                        // An attachment without data for this participant is left out entirely and
                        // adds nothing to maxFileProgress.
                        DataSource datasource =a.getDataSource(empfaenger);
                        if(datasource == null)
                            continue;
                        
                        // Example: attachments of 1500 and 500 bytes give maxFileProgress 2000.
                        maxFileProgress += a.getSize(empfaenger);
                        
                        // The listener fires only when Transport.send reads the data source, so
                        // progress values between 0 and 100 arrive during sending.
                        a.addInputListener(new MailAnhang.InputListener() {

                            @Override
                            public void onBytesRead(int bytesRead) {
                                     // The count adds up across all attachments of the message, so
                                     // the percentage keeps rising from one attachment to the
                                     // next.
                                     fileProgress += bytesRead;
                                     // Scales the bytes read into the range 0 to 100. Example:
                                     // with maxFileProgress 2000 and fileProgress 500, the result
                                     // is 100 * 500 / 2000 = 25.
                                     notifyProgressListener((int) (100L * fileProgress / maxFileProgress));
                            }
                        });

                        BodyPart anhangBodyPart = new MimeBodyPart();
                        anhangBodyPart.setDataHandler(new DataHandler(datasource));
                        // The visible file name can depend on the participant, for example when it
                        // includes the recipient's name.
                        anhangBodyPart.setFileName(a.getDisplayString(empfaenger));

                        content.addBodyPart(anhangBodyPart);
                    }

                    // Setze den kompletten Inhalt
                        msg.setContent(content);
                }else{
                    // Ohne Anhang genügt der reine Nachrichtentext
                    msg.setText(nachricht, "UTF-8");
                }

                // Absender setzen
                msg.setFrom(new InternetAddress(absender));

                // Empfänger setzen
                msg.setRecipient(Message.RecipientType.TO, new InternetAddress(empfaenger.getTEmail()));

                // Betreff setzen
                msg.setSubject(betreff, "UTF-8");
                
                // Sendevorgang starten
                notifyProgressListener(0);
                // Connects and transmits, reading every attachment stream, and that reading drives
                // the progress callbacks.
                Transport.send(msg);
    	}catch(MessagingException e){
    		notifyExceptionListener(e);
    	}finally{
            // Runs on success, on failure and on an uncaught runtime exception, so listeners can
            // treat 100 as finished and then check getException().
            notifyProgressListener(100);
        }
    }
    
    /**
     * Returns null unless sending failed.
     */
    public MessagingException getException(){
    	return this.exception;
    }
    
    public void addProgressListener(ProgressListener l){
        this.progressListener.add(l);
    }
    
    public void removeProgressListener(ProgressListener l){
        this.progressListener.remove(l);
    }
    
    /**
     * Keeps the last reported value.
     */
    private void notifyProgressListener(int progress){
        this.progress = progress;
        Iterator<ProgressListener> it = progressListener.iterator();
        while(it.hasNext()){
            it.next().onProgress(progress);
        }
    }
    
    public void addExceptionListener(ExceptionListener l){
        this.exceptionListener.add(l);
    }
    
    public void removeExceptionListener(ExceptionListener l){
        this.exceptionListener.remove(l);
    }
    
    private void notifyExceptionListener(MessagingException ex){
        // The exception is stored before the listeners are called, so a listener that calls
        // getException() already sees it.
        this.exception = ex;
        Iterator<ExceptionListener> it = this.exceptionListener.iterator();
        while(it.hasNext()){
            it.next().onException(ex);
        }
    }
    
}
