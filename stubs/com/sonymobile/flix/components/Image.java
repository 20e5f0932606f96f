/* Stand-in for Image of Xperia Home's flix UI library, a component that draws a bitmap (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class Image extends Component {

	public Image(Scene scene) {
		super(scene);
	}

	public void setBitmap(Bitmap bitmap) {
	}

	/** The bitmap of a drawable resource; the launcher's own are solid bitmaps here. */
	protected Bitmap decodeResource(Resources res, int resId, BitmapFactory.Options opts) {
		return ((BitmapDrawable) res.getDrawable(resId)).getBitmap();
	}
}
