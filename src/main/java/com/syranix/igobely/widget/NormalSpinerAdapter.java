/*
 * Specializes AbstractSpinerAdapter for String items, passing the context to its constructor.
 */
package com.syranix.igobely.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	 public NormalSpinerAdapter(Context context){
	    	super(context);
	 }
}
