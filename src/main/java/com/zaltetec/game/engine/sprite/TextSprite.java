/*
 * Draws an optional background bitmap at the sprite's position and then its text on top. The text
 * is either wrapped into several lines or drawn as one line placed by an alignment mode.
 * Positions, paddings and text size are converted to screen pixels with SystemUtil's scale
 * factors. Those factors are read only in the constructor and the setters, so changing them later
 * does not move an existing sprite. Changing the size or typeface recomputes lineHeight, which
 * both drawing paths use to space and place baselines.
 */
package com.zaltetec.game.engine.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zaltetec.game.engine.image.EngineImage;
import com.zaltetec.game.engine.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class TextSprite extends Sprite {
  public final static int ALIGN_LEFT = 0;
  public final static int ALIGN_CENTER_X = 1;
  public final static int ALIGN_CENTER_Y = 2;
  public final static int ALIGN_CENTER_XY = 3;
  public final static int ALIGN_RIGHT = 4;

  /**
   * Absolute screen coordinates: the sprite's position plus the scaled offset given to the
   * constructor. textY also includes one lineHeight, so it is already a baseline and not a top
   * edge.
   */
  protected int textX = 0;
  protected int textY = 0;
  protected Paint paint2 = null;
  protected String text = null;
  private int maxWidth = SystemUtil.MAX_SCREEN_WIDTH;
  private int align = ALIGN_LEFT;
  /**
   * Moves text up by 8 design units, scaled; for example, scaleY 1.5 gives -12 pixels. setPadding
   * replaces this value.
   */
  private int paddingTop = -(int) (8 * SystemUtil.scaleY);
  private int paddingLeft = 0;

  /**
   * When true, onDraw skips wrapping and places the whole string on one baseline chosen by align.
   */
  protected boolean singleLine = false;
  /**
   * Pixel height of one text line, derived from the paint's font metrics by updateLineHeight.
   */
  protected int lineHeight = 0;

  public TextSprite(Context context, int layer, int priority, int x, int y,
      EngineImage normalImage, EngineImage downImage, String text) {
    super(context, layer, priority, normalImage, downImage);
    this.text = text;
    paint2 = new Paint();
    paint2.setTextSize(14 * SystemUtil.scale);
    paint2.setColor(Color.BLACK);
    paint2.setAntiAlias(true);
    updateLineHeight();
    // Wrapping width becomes the sprite's own width, so lines break inside the background image
    // rather than at the screen-wide default.
    maxWidth = getWidth();

    // The offset is in 800x480 design units, so it is scaled before adding. The y value gains one
    // lineHeight so drawText, which takes a baseline, puts the first line's top near the offset.
    textX = (int) (this.x + x * SystemUtil.scaleX);
    textY = (int) (this.y + y * SystemUtil.scaleY + lineHeight);

  }

  protected final void updateLineHeight() {
    // Ascent is negative, so descent minus ascent is the full line height; for example, ascent
    // -13.2 and descent 3.4 give ceil(16.6) = 17.
    Paint.FontMetrics fm = paint2.getFontMetrics();
    lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (visible) {
      if (engineImage != null) {
        Bitmap back = engineImage.getBitmap();
        if (back != null) {
          // The background is drawn before any text, so text always lands on top of it.
          canvas.drawBitmap(back, this.x, this.y, paint2);
        }
      }

      // Null or empty text draws only the background in either mode.
      if (text != null && !"".equals(text) && !singleLine) {
        // The text is re-split on every frame, so setText and setTextSize take effect on the next
        // draw without further calls.
        List splitTextList = splitText(maxWidth, text, paint2);

        int startX;
        int startY;
        if (splitTextList == null)
          return;
        int length = splitTextList.size();
        for (int i = 0; i < length; i++) {
          switch (align) {
          case ALIGN_LEFT:
            startX = this.textX;
            startY = this.textY;
            // Line i's baseline is textY + i * lineHeight + paddingTop. With textY 50, lineHeight
            // 20 and paddingTop -8, the baselines are 42, 62 and 82.
            canvas.drawText((String) splitTextList.get(i), startX + paddingLeft, startY + lineHeight * i + paddingTop, paint2);
            break;
          case ALIGN_CENTER_X:
            // Each wrapped line is centred on its own: sprite width 200 and a 120-pixel line start
            // 40 pixels in from the sprite's x.
            startX = (int) ((getWidth() - paint2
                .measureText((String) splitTextList.get(i))) / 2 + this.x + paddingLeft);
            // Centred lines start from the sprite's top instead of textY, so (i + 1) supplies the
            // first line's baseline offset.
            startY = this.y;
            canvas.drawText((String) splitTextList.get(i), startX,
                startY + lineHeight * (i + 1) + paddingTop, paint2);
            break;
          // When wrapping, the CENTER_Y, CENTER_XY and RIGHT modes are laid out like ALIGN_LEFT.
          default:
            startX = this.textX;
            startY = this.textY;
            canvas.drawText((String) splitTextList.get(i), startX + paddingLeft, startY + lineHeight * i + paddingTop, paint2);
            break;
          }
        }
      } else if (singleLine) {
        if (text != null && !"".equals(text)) {
          int startX;
          int startY;

          switch (align) {
          case ALIGN_LEFT:
            startX = this.textX + paddingLeft;
            // textY already holds one lineHeight, so a single left-aligned line sits two line
            // heights below the given offset.
            startY = this.textY + lineHeight;
            break;
          case ALIGN_CENTER_X:
            startX = (int) (this.x + (getWidth() - paint2.measureText(text)) / 2 + paddingLeft);
            startY = this.y + lineHeight;
            break;
          case ALIGN_CENTER_Y:
            startX = this.x + paddingLeft;
            // Vertical centring puts the baseline at (height + lineHeight) / 2; a 60-pixel sprite
            // with a 20-pixel line gives a baseline 40 pixels below the top.
            startY = this.y + (getHeight() + lineHeight) / 2;
            break;
          case ALIGN_CENTER_XY:
            startX = (int) (this.x + (getWidth() - paint2.measureText(text)) / 2 + paddingLeft);
            startY = this.y + (getHeight() + lineHeight) / 2;
            break;
          case ALIGN_RIGHT:
            // The measured text width is taken from the full sprite width, so the text ends at the
            // sprite's right edge before paddingLeft is added.
            startX = (int) (this.x + getWidth() - paint2.measureText(text) + paddingLeft);
            startY = this.y + (getHeight() + lineHeight) / 2;
            break;
          default:
            startX = this.textX + paddingLeft;
            startY = this.textY + lineHeight;
            break;
          }

          canvas.drawText(text, startX, startY + paddingTop, paint2);
        }
      }
    }
  }

  public void setAlign(int align) {
    this.align = align;
  }

  /**
   * The vertical padding comes first in the argument order. Both values are scaled, and the call
   * replaces the default -8 top padding.
   */
  public void setPadding(int y, int x) {
    this.paddingLeft = (int) (x * SystemUtil.scaleX);;
    this.paddingTop = (int) (y * SystemUtil.scaleY);;
  }

  public void setSingleLine(boolean singleLine) {
    this.singleLine = singleLine;
  }

  public void setText(String str) {
    text = str;
  }

  public void setTextColor(int color) {
    paint2.setColor(color);
    updateLineHeight();
  }

  public void setTextSize(float textSize) {
    paint2.setTextSize(textSize * SystemUtil.scale);
    updateLineHeight();
  }

  public void setTypeface(Typeface tf) {
    paint2.setTypeface(tf);
    updateLineHeight();
  }

  // Breaks text into lines that fit the width, preferring line breaks and spaces.
  public List splitText(int width, String text, Paint paint) {
    // Returns the lines to draw in order; an empty string yields an empty list.
    List resultList = new ArrayList();
    int start = 0;
    int len = text.length();
    float[] mf = new float[1];

    while (start < len) {
      // breakText counts how many characters from start fit within width when measured forward.
      int count = paint.breakText(text, start, len, true, width, mf);
      // A newline inside the fitting chunk ends the line there. The newline itself is consumed and
      // not drawn.
      int index = text.substring(start, start + count).indexOf('\n');
      int lastindex = text.substring(start, start + count).lastIndexOf(' ');
      if (index >= 0) {
        resultList.add(text.substring(start, start + index));
        start += index + 1;
      } else if (lastindex > 0 && start + count < len) {
        resultList.add(text.substring(start, start + lastindex + 1));
        start += lastindex + 1;
      } else {
        resultList.add(text.substring(start, start + count));
        start += count;
      }
    }

    return resultList;
  }

}
