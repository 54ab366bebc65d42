package com.pelralia.kangtai.nl.control;

import android.content.DialogInterface;

/**
 * Only the confirm button acts, cancelling the running countdown. Cancel just closes the dialog.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    
    final CountDownFragment owner;
    
    DialogClickListener(CountDownFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                    owner.cancelCountDown();
                    break;

            default:
                    break;
        }
        
    }

}
