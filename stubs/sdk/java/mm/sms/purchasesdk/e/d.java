// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.e;

/** The layout spec of one block of the purchase screen. */
public class d {
	public int width;
	public int height;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	public int[] gravity = { 0 };
	public String text;
	public int textColor;
	public int textSize;
	public boolean singleLine;
	public String image;
	public String background;
	public String pressed;
	public String focused;
	public boolean touchable;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int g() {
		return marginLeft;
	}

	public int h() {
		return marginTop;
	}

	public int i() {
		return marginRight;
	}

	public int j() {
		return marginBottom;
	}

	public int k() {
		return paddingLeft;
	}

	public int getTopPadding() {
		return paddingTop;
	}

	public int l() {
		return paddingRight;
	}

	public int getBottomPadding() {
		return paddingBottom;
	}

	public int[] a_11() {
		return gravity;
	}

	public String getText() {
		return text;
	}

	public int m() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public Boolean b() {
		return singleLine;
	}

	public String g_3() {
		return image;
	}

	public String i_3() {
		return background;
	}

	public String e() {
		return pressed;
	}

	public String f_4() {
		return focused;
	}

	public boolean a_7() {
		return touchable;
	}
}
