/*
 * Copies a region of a source image into a transparent image, either as one frame with an anchor
 * point or as that region repeated in a horizontal or vertical strip. draw aligns the frame using
 * the Graphics anchor flags, then shifts it by the anchor point, adjusted for each DirectGraphics
 * transform. loadImage reads a resource relative to the jar root and returns null if loading
 * fails.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFrame
{
  public Image image;
  public int width, height, offsetX, offsetY, anchorX, anchorY;

  public SpriteFrame(int w,int h,int x,int y,int anchX,int anchY,Image img)
  {
    width = w;
    height = h;
    anchorX = anchX;
    anchorY = anchY;

    image = DirectUtils.createImage(width,height,0x0);
    // Drawing at (-x,-y) brings the source point (x,y) to the new image's top-left corner.
    if(img != null) DirectUtils.getDirectGraphics(image.getGraphics()).drawImage(img,-x,-y,Graphics.TOP|Graphics.LEFT,0);
  }

  public SpriteFrame(int w,int h,int x,int y,boolean horizontal,int count,Image img)
  {
    width = w;
    height = h;

    // The strip is count cells long in one direction; this constructor leaves the anchor at zero.
    if(horizontal) width *= count;
    else height *= count;

    image = DirectUtils.createImage(width,height,0x0);
    Graphics g = image.getGraphics();

    for(int i=0;i<count;i++)
    {
      int cellX = horizontal ? i*w : 0, cellY = horizontal ? 0 : i*h;
      // The clip keeps each cell from showing the source pixels around the region.
      g.setClip(cellX,cellY,w,h);
      g.drawImage(img,-x+cellX,-y+cellY,Graphics.TOP|Graphics.LEFT);
      g.setClip(0,0,width,height);
    }
  }

  public void draw(Graphics g,int x,int y,int anchor)
  {
    draw(g,x,y,anchor,0);
  }

  public void draw(Graphics g,int x,int y,int anchor,int trans)
  {
    try
    {
      // A width of 20 with HCENTER moves x left by 10.
      if((anchor & Graphics.HCENTER) != 0) x -= (width>>1);
      else if((anchor & Graphics.RIGHT) != 0) x -= width;

      if((anchor & Graphics.VCENTER) != 0) y -= (height>>1);
      else if((anchor & Graphics.BOTTOM) != 0) y -= height;

      DirectGraphics dg = DirectUtils.getDirectGraphics(g);

      offsetX = -anchorX;
      offsetY = -anchorY;

      // For ROTATE_90 with anchor (3,5) and width 20, the offsets become (-5,-17).
      if (trans == DirectGraphics.ROTATE_90)
      {
        offsetX = -anchorY;
        offsetY = -width+anchorX;
      }else if (trans == DirectGraphics.ROTATE_180)
      {
        offsetX = -width+anchorX;
        offsetY = -height+anchorY;
      }else if (trans == DirectGraphics.ROTATE_270)
      {
        offsetX = -height+anchorY;
        offsetY = -anchorX;
      }else if (trans == (DirectGraphics.FLIP_HORIZONTAL|DirectGraphics.ROTATE_90))
      {
        offsetX = -height+anchorY;
        offsetY = -width+anchorX;
      }else if (trans == (DirectGraphics.FLIP_HORIZONTAL|DirectGraphics.ROTATE_180))
      {
        offsetX = -anchorX;
        offsetY = -height+anchorY;
      }else if (trans == (DirectGraphics.FLIP_HORIZONTAL|DirectGraphics.ROTATE_270))
      {
        offsetX = -anchorY;
        offsetY = -anchorX;
      }else if (trans == DirectGraphics.FLIP_HORIZONTAL)
      {
        offsetX = -width+anchorX;
        offsetY = -anchorY;
      }

      // offsetX and offsetY are fields, so they keep the last draw's values.
      dg.drawImage(image,x+offsetX,y+offsetY,Graphics.LEFT|Graphics.TOP,trans);
    }catch(Exception e){}
  }

  public static Image loadImage(String filename)
  {
    try
    {
      return Image.createImage("/"+filename);
    }catch(Exception e){}

    return null;
  }
}
