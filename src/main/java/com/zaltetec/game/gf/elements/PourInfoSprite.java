/*
 * A text sprite with a second line for a total bet, with both lines drawn in the game typeface
 * near the bottom of the sprite. onDraw lets the base class draw the image and the main text
 * first. It then recomputes both text positions and draws the total line itself.
 */
package com.zaltetec.game.gf.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.sprite.TextSprite;
import com.zaltetec.game.engine.utils.SystemUtil;
import com.zaltetec.game.gf.utils.ToolUtil;

public class PourInfoSprite extends TextSprite {
	
	private String totalPour = null;

	// 总注文字的绘制位置
	private int textX2;
	private int textY2;

	public PourInfoSprite(Context context, int x, int y, int width, int height,
			EngineImage normalImage, String text) {
		super(context, x, y, width, height, normalImage, null, text);

		Typeface font = ToolUtil.getTypeface(context);    
        paint2.setTypeface(font);
		updateLineHeight();
	}
	
	public String getTotalPour() {
        return totalPour;
    }

	@Override
	public void onDraw(Canvas c) {
		// The base draw runs before textX and textY are updated below, so each frame draws the
		// main text at the position set in the frame before.
		super.onDraw(c);
		textX = (int) (x + 15 * SystemUtil.scale);
		textY = (int) (this.getY() + this.getHeight() - lineHeight - 20 * SystemUtil.scale);
		
		textX2 = (int) (x + 15 * SystemUtil.scale);
		// The total sits 2 scaled pixels above the bottom edge. The main text sits a line height
		// plus 20 scaled pixels above the bottom edge.
		textY2 = (int) (this.getY() + this.getHeight() - 2 * SystemUtil.scaleY);

		if(!visible) {
            return;
        }
		
		// A null total draws nothing extra, leaving only the base text.
		if(totalPour != null) {
		    c.drawText(totalPour, textX2, textY2, paint2);
		}
	}
	
	public void setTotalPour(String totalPour) {
        this.totalPour = totalPour;
    }
	
}
