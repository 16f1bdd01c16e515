/*
 * Draws text one character at a time into a 2048x2048 alpha-only bitmap and uploads it as an
 * OpenGL texture. For each character it tells native code, through setUvMap, the character's
 * rectangle in 0-to-1 texture coordinates. createTextBuffer must run first, because it creates the
 * bitmap, paint, font offsets and texture that the other methods use. onResume rebuilds the GL
 * texture from the current bitmap, and standByTex redraws the bitmap and re-uploads it.
 */
package com.torsaren.hpc.hpfa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextTex {
    static {
        System.loadLibrary("nativebb-lib");
    }
    private TextureStruct mtexture;
    private Canvas		  mcanvas;
    private Paint		  mpaint;
    private int 			 mfont_bottomoffset;
    private int		  mfont_top_offset;
    private static final int FONT_MAX = 1280;
    public native void setUvMap(String ch, float u, float v, float w, float h);
    public class TextureStruct{
        int width;
        int height;
        int id;
        Bitmap image;
    }

    public void createTextBuffer(GL10 gl){
        mtexture = new TextureStruct();
        mtexture.width = 2048;
        mtexture.height	= 2048;
        // ALPHA_8 keeps one byte of coverage per pixel, so the paint's color is dropped and only
        // its alpha matters. The buffer is 2048*2048 = 4,194,304 bytes.
        mtexture.image = Bitmap.createBitmap(mtexture.width, mtexture.height, Bitmap.Config.ALPHA_8);
        mtexture.id = 0;

        mcanvas = new Canvas(mtexture.image);

        mpaint = new Paint();
        mpaint.setTextSize(34.0f);
        mpaint.setAntiAlias(true);
        mpaint.setARGB(0xff, 0x0, 0x0, 0x0);
        mpaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Paint.FontMetrics fm = mpaint.getFontMetrics();

        // fm.top is negative, measured above the baseline, and fm.bottom is positive. If top were
        // -36.3 and bottom 9.2, the offsets become -36 and 10, so each row is 46 px tall.
        mfont_top_offset = (int) Math.ceil(fm.top);
        mfont_bottomoffset = (int) Math.ceil(fm.bottom);

        allocTexture(gl);
    }

    private void allocTexture(GL10 gl){
        int textures[] = new int[1];
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        // Neither filter uses mipmaps, so the single uploaded level is enough for the texture to
        // be usable.
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mtexture.image, 0);
        mtexture.id = textures[0];
    }

    private void releaseTexture(GL10 gl){
        // glGenTextures never returns 0, so id 0 serves as "no texture held" and guards against a
        // double delete.
        if(mtexture.id != 0){
            int[] textures = { mtexture.id };
            gl.glDeleteTextures(1, textures, 0);
            mtexture.id = 0;
        }
    }

    /**
     * The glyphs already drawn in the bitmap carry over into the new texture, because allocTexture
     * uploads the whole bitmap.
     */
    public void onResume(GL10 gl){
        releaseTexture(gl);
        allocTexture(gl);
    }

    public void onDestroy(GL10 gl){
        releaseTexture(gl);
    }
    public int	standByTex(GL10 gl, String text){
        int i = 0;
        int dom_x = 0;
        int dom_y = 0;
        int y=0;
        int x=0;
        // Starts at 1 so the loop runs at least once. The loop ends when breakText returns 0,
        // which happens once the remaining text is empty.
        int cw = 1;
        int dy = 0;
        int fullwidth = mtexture.width;
        int fullheight = mtexture.height;
        mtexture.image.eraseColor(Color.TRANSPARENT);

        //// UV マップ更新

        while(cw != 0){
            String substring = text.substring(i);
            cw = mpaint.breakText(substring, true, fullwidth, null);
            if(0 != cw){
                substring = text.substring(i, i + cw);
                dy = mfont_bottomoffset - mfont_top_offset;

                // With 46 px rows, row 43 starts at y=1978 and fits. At y=2024 the check 2070 >=
                // 2048 stops drawing, so at most 44 rows are used and the rest of the text gets no
                // UV entry.
                if(y + dy >= fullheight){
                    break;
                }
                x = 0;
                for(dom_x = 0; dom_x < cw; dom_x++){
                    String ch = substring.substring(dom_x, dom_x + 1);
                    int cw_dom = (int)mpaint.measureText(ch);
                    // Subtracting the negative top offset pushes the baseline down, so the glyph's
                    // top sits at y.
                    mcanvas.drawText(ch, x, y - mfont_top_offset, mpaint);
                    // Pixel positions are divided by the texture size, for example x=340 gives
                    // 340/2048 ≈ 0.166.
                    setUvMap(ch, (float) x / mtexture.width, (float) y / mtexture.height, (float) cw_dom / mtexture.width, (float) dy / mtexture.height );
                    x += cw_dom;
                }
                i += cw;
            }
            y += dy;
        }

        gl.glBindTexture( GL10.GL_TEXTURE_2D, mtexture.id );
        // texSubImage2D writes into the texture bound on the previous line, replacing its pixels
        // without reallocating it.
        GLUtils.texSubImage2D( GL10.GL_TEXTURE_2D, 0, 0, 0, mtexture.image );

        return mtexture.id;
    }
}
