/*
 * Stand-in for the TileView library (not served by any registry this project reaches), with the
 * members the floor plan uses. It lays out the tiles of the detail level that suits the current
 * scale ("<pattern>" formatted with column and row, TILE_SIZE pixels each), pans on drag, places
 * markers, and hands a single tap to the hotspot under it.
 */
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.hotspots.HotSpot;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TileView extends FrameLayout {

    public static final int TILE_SIZE = 256;

    private final FrameLayout canvas;
    private final GestureDetector gestureDetector;
    private final TreeMap<Float, String> detailLevels = new TreeMap<>();
    private final List<HotSpot> hotSpots = new ArrayList<>();
    private BitmapProvider bitmapProvider;
    private int baseWidth;
    private int baseHeight;
    private float scale = 1f;
    private float minScale = 0f;
    private float maxScale = 1f;
    private float markerAnchorX = -0.5f;
    private float markerAnchorY = -1f;
    private String renderedLevel;

    public TileView(Context context) {
        super(context);
        canvas = new FrameLayout(context);
        canvas.setPivotX(0);
        canvas.setPivotY(0);
        addView(canvas, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTo(clamp(getScrollX() + (int) distanceX, baseWidth * scale - getWidth()),
                        clamp(getScrollY() + (int) distanceY, baseHeight * scale - getHeight()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return TileView.this.onSingleTapConfirmed(e);
            }
        });
    }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        canvas.setLayoutParams(new LayoutParams(width, height));
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public void setMarkerAnchorPoints(float anchorX, float anchorY) {
        markerAnchorX = anchorX;
        markerAnchorY = anchorY;
    }

    public void addDetailLevel(float levelScale, String pattern) {
        detailLevels.put(levelScale, pattern);
        renderTiles();
    }

    public void addHotSpot(HotSpot hotSpot) {
        hotSpots.add(hotSpot);
    }

    /**
     * Places the view with its anchor (fractions of its own size, the defaults from
     * setMarkerAnchorPoints when null) at x, y of the image.
     */
    public View addMarker(View view, double x, double y, Float anchorX, Float anchorY) {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (x + (anchorX != null ? anchorX : markerAnchorX) * view.getMeasuredWidth());
        params.topMargin = (int) (y + (anchorY != null ? anchorY : markerAnchorY) * view.getMeasuredHeight());
        canvas.addView(view, params);
        return view;
    }

    public void setScale(float newScale) {
        scale = Math.max(minScale, Math.min(maxScale, newScale));
        canvas.setScaleX(scale);
        canvas.setScaleY(scale);
        renderTiles();
    }

    public float getScale() {
        return scale;
    }

    public void setScaleLimits(float min, float max) {
        minScale = min;
        maxScale = max;
        setScale(scale);
    }

    /**
     * The stand-in lays out every tile of a level at once, so tiles always show while panning.
     */
    public void setShouldRenderWhilePanning(boolean shouldRender) {
    }

    /**
     * The stand-in moves and scales at once, without animated transitions.
     */
    public void setTransitionsEnabled(boolean enabled) {
    }

    /**
     * Scales the image and scrolls so that x, y of the image sits in the middle of the view.
     */
    public void slideToAndCenterWithScale(double x, double y, float newScale) {
        setScale(newScale);
        scrollTo(clamp((int) (x * scale - getWidth() / 2), baseWidth * scale - getWidth()),
                clamp((int) (y * scale - getHeight() / 2), baseHeight * scale - getHeight()));
    }

    /**
     * Hands the tap to the topmost hotspot under it, in image pixels.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        int x = (int) ((event.getX() + getScrollX()) / scale);
        int y = (int) ((event.getY() + getScrollY()) / scale);
        for (int i = hotSpots.size() - 1; i >= 0; i--) {
            HotSpot hotSpot = hotSpots.get(i);
            if (hotSpot.contains(x, y)) {
                if (hotSpot.getHotSpotTapListener() != null) {
                    hotSpot.getHotSpotTapListener().onHotSpotTap(hotSpot, x, y);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private int clamp(int value, float max) {
        return (int) Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /**
     * Shows the tiles of the smallest detail level at or above the current scale (the largest
     * level when none is). A level's tiles cover the image at that level's scale.
     */
    private void renderTiles() {
        if (detailLevels.isEmpty() || bitmapProvider == null) {
            return;
        }
        Float level = detailLevels.ceilingKey(scale);
        if (level == null) {
            level = detailLevels.lastKey();
        }
        String pattern = detailLevels.get(level);
        if (pattern.equals(renderedLevel)) {
            return;
        }
        renderedLevel = pattern;
        for (int i = canvas.getChildCount() - 1; i >= 0; i--) {
            if (canvas.getChildAt(i).getTag() instanceof String) {
                canvas.removeViewAt(i);
            }
        }
        int tileSize = (int) (TILE_SIZE / level);
        int columns = (int) Math.ceil(baseWidth * level / TILE_SIZE);
        int rows = (int) Math.ceil(baseHeight * level / TILE_SIZE);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                String tilePath = String.format(pattern, column, row);
                Bitmap bitmap = bitmapProvider.getBitmap(tilePath, getContext());
                if (bitmap == null) {
                    continue;
                }
                ImageView tile = new ImageView(getContext());
                tile.setTag(tilePath);
                tile.setScaleType(ImageView.ScaleType.FIT_XY);
                tile.setImageBitmap(bitmap);
                LayoutParams params = new LayoutParams(tileSize, tileSize);
                params.leftMargin = column * tileSize;
                params.topMargin = row * tileSize;
                canvas.addView(tile, 0, params);
            }
        }
    }
}
