// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Loads the purchase screen's bitmaps from assets by name. */
public class r {
	/** The scale applied to loaded bitmaps. */
	public static float b = 1.0f;

	/** A nine-patch bitmap; null when the asset is missing. */
	public static Bitmap b(Context context, String name) {
		return c(context, name);
	}

	/** A bitmap; null when the asset is missing. */
	public static Bitmap c(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception ex) {
			return null;
		}
	}
}
