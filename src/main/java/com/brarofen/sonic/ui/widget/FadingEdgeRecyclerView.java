/*
 * Draws fading edges on a RecyclerView by compositing. dispatchDraw opens an offscreen alpha layer
 * over each edge strip whose fade is visible, then lets the children draw. It then paints an
 * opaque-to-transparent gradient over each such strip, which erases the children's alpha toward
 * that edge. Every constructor calls prepareFadingEdge, which builds one Paint, Matrix and
 * LinearGradient. Within a draw, the matrix is reset and re-applied for each edge before that
 * edge's rect is painted.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FadingEdgeRecyclerView
  extends RecyclerView
{
  private Matrix matrix;
  private Paint paint;
  private Shader shader;
  
  public FadingEdgeRecyclerView(Context context)
  {
    super(context);
    prepareFadingEdge();
  }
  
  public FadingEdgeRecyclerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    prepareFadingEdge();
  }
  
  public FadingEdgeRecyclerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    prepareFadingEdge();
  }
  
  private void prepareFadingEdge()
  {
    this.paint = new Paint();
    this.matrix = new Matrix();
    // The gradient runs one unit along y, from opaque black at 0 to fully transparent at 1. Each
    // edge stretches it to the fade depth through the shader's local matrix, and CLAMP keeps
    // everything past the end transparent.
    this.shader = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, Color.BLACK, 0, Shader.TileMode.CLAMP);
    this.paint.setShader(this.shader);
    // DST_OUT removes destination alpha in proportion to source alpha. Where the gradient is
    // opaque the children vanish; where it is transparent they stay untouched.
    this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }
  
  // Children are drawn into offscreen layers; the gradient is then punched out of each faded edge (DST_OUT).
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    boolean horizontalEdges = isHorizontalFadingEdgeEnabled();
    boolean verticalEdges = isVerticalFadingEdgeEnabled();
    if ((!verticalEdges) && (!horizontalEdges))
    {
      super.dispatchDraw(canvas);
      return;
    }
    boolean drawTop = false;
    boolean drawBottom = false;
    boolean drawLeft = false;
    boolean drawRight = false;
    float topStrength = 0.0F;
    float bottomStrength = 0.0F;
    float leftStrength = 0.0F;
    float rightStrength = 0.0F;
    // All four edges share one depth, the larger of the two configured lengths. It is then capped
    // so opposite strips cannot overlap: with height 100 and length 60, 60 > 40, so length becomes
    // 50.
    int length = Math.max(getHorizontalFadingEdgeLength(), getVerticalFadingEdgeLength());
    int height = getMeasuredHeight();
    int width = getMeasuredWidth();
    if ((verticalEdges) && (length > height - length)) {
      length = height / 2;
    }
    if ((horizontalEdges) && (length > width - length)) {
      length = width / 2;
    }
    if (verticalEdges)
    {
      topStrength = Math.max(0.0F, Math.min(1.0F, getTopFadingEdgeStrength()));
      // Strength is clamped to [0,1], and an edge is only drawn when its fade covers more than one
      // pixel. With length 50, a strength of 0.01 gives 0.5 and that edge is skipped.
      drawTop = topStrength * length > 1.0F;
      bottomStrength = Math.max(0.0F, Math.min(1.0F, getBottomFadingEdgeStrength()));
      drawBottom = bottomStrength * length > 1.0F;
    }
    if (horizontalEdges)
    {
      leftStrength = Math.max(0.0F, Math.min(1.0F, getLeftFadingEdgeStrength()));
      drawLeft = leftStrength * length > 1.0F;
      rightStrength = Math.max(0.0F, Math.min(1.0F, getRightFadingEdgeStrength()));
      drawRight = rightStrength * length > 1.0F;
    }
    // The count is recorded so that the single restoreToCount at the end pops whichever of the up
    // to four layers were opened.
    int saveCount = canvas.getSaveCount();
    if (drawTop) {
      canvas.saveLayer(0.0F, 0.0F, width, length, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
    }
    if (drawBottom) {
      canvas.saveLayer(0.0F, height - length, width, height, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
    }
    if (drawLeft) {
      canvas.saveLayer(0.0F, 0.0F, length, height, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
    }
    if (drawRight) {
      canvas.saveLayer(width - length, 0.0F, width, height, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
    }
    // Children draw before any gradient, so the DST_OUT passes below erase from pixels the
    // children have already put into the layers.
    super.dispatchDraw(canvas);
    if (drawTop)
    {
      // Top edge: the scale stretches the unit gradient to length*strength pixels downward from
      // y=0. With length 50 and strength 0.5, the fade spans 25 pixels.
      this.matrix.setScale(1.0F, length * topStrength);
      this.matrix.postTranslate(0.0F, 0.0F);
      this.shader.setLocalMatrix(this.matrix);
      canvas.drawRect(0.0F, 0.0F, width, length, this.paint);
    }
    if (drawBottom)
    {
      this.matrix.setScale(1.0F, length * bottomStrength);
      // Bottom edge: the 180° rotation maps (0,y) to (0,-y), so the gradient runs upward.
      // Translating by height puts its opaque end on the bottom edge.
      this.matrix.postRotate(180.0F);
      this.matrix.postTranslate(0.0F, height);
      this.shader.setLocalMatrix(this.matrix);
      canvas.drawRect(0.0F, height - length, width, height, this.paint);
    }
    if (drawLeft)
    {
      this.matrix.setScale(1.0F, length * leftStrength);
      // Left edge: a -90° rotation maps (0,y) to (y,0), so the fade runs rightward from x=0.
      this.matrix.postRotate(-90.0F);
      this.matrix.postTranslate(0.0F, 0.0F);
      this.shader.setLocalMatrix(this.matrix);
      canvas.drawRect(0.0F, 0.0F, length, height, this.paint);
    }
    if (drawRight)
    {
      this.matrix.setScale(1.0F, length * rightStrength);
      // Right edge: a 90° rotation maps (0,y) to (-y,0). Translating by width starts the opaque
      // end at the right edge and fades leftward.
      this.matrix.postRotate(90.0F);
      this.matrix.postTranslate(width, 0.0F);
      this.shader.setLocalMatrix(this.matrix);
      canvas.drawRect(width - length, 0.0F, width, height, this.paint);
    }
    canvas.restoreToCount(saveCount);
  }
}
