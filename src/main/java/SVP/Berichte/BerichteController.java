/*
 * Opens the reports view when created; closing it disposes the view and starts a new
 * SVPController.
 */
package SVP.Berichte;

import SVP.SVPController;

public class BerichteController
{
    // EIGENSCHAFTEN
    private BerichteView view;
    
    
    // KONSTRUKTOR
    public BerichteController( )
    {
        this.view = new BerichteView( this );
        this.view.setVisible( true );
    }
    // METHODEN
    public void schliessen()
    {
        this.view.dispose();
        new SVPController();
    }
    
}
