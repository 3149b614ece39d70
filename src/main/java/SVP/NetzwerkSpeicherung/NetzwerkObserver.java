/*
 * Callback that NetzwerkModel.notifyObserver invokes on every registered observer.
 */
package SVP.NetzwerkSpeicherung;

public interface NetzwerkObserver
{
    public void notify(NetzwerkModel model);
}
