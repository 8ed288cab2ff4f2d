/*
 * Draws and reads a gesture pattern on a grid of points. Touches pick points and join them with
 * lines drawn into an off-screen bitmap, which onDraw copies to the screen, and the ids of the
 * points crossed build a password string. Lifting the finger hands that string to the callback,
 * either directly or after a server check of its MD5 hash, depending on the mode flags. Lines,
 * point states and the string are reset only through clearDrawlineState, which the caller runs
 * after each gesture, optionally showing the error colouring first.
 */
package com.my089.widgets.gesturepassword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.GesturePasswordBasicEntity;
import com.my089.url.Urls;
import com.my089.utils.Common;
import com.my089.utils.Logger;
import com.my089.utils.MD5;
import com.my089.widgets.gesturepassword.entity.GesturePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureDrawline extends View {
    private final String tag = GestureDrawline.class.getSimpleName();
    private Logger logger = Logger.getInstance();
    /**
     * Grid points supplied by the caller; their ids form the password and their bounds decide hit
     * tests. The list is kept as passed, so state changes made here show in the caller's objects.
     */
    private List<GesturePoint> points;

    /**
     * Position of the last ACTION_DOWN, in view coordinates truncated to int.
     */
    private int downX;
    private int downY;

    /**
     * One stroke paint for every line; drawErrorLines switches it to errorColor and each accepted
     * touch event sets it back to normalColor.
     */
    private Paint paint;

    /**
     * 位图对象
     */
    private Bitmap bitmap;
    /**
     * 画布对象
     */
    private Canvas canvas;

    /**
     * 线的对应点的结果对
     */
    private List<Pair<GesturePoint, GesturePoint>> linePairs;
    /**
     * 当前的点
     */
    private GesturePoint currentPoint;
    /**
     * 九个点中间的点的映射
     */
    private Map<String, GesturePoint> pointMap;
    /**
     * 位图的宽和高
     */
    private int[] bitmapSize;
    /**
     * 绘制出的密码字符串，类似12569
     */
    private StringBuilder passwordBuilder;
    /**
     * Gets the drawn string through onSetComplete, onComplete, or the remote check's onSuccess or
     * onFailure, depending on setMode and verifyRemotely.
     */
    private GestureCallBack callBack;

    private int normalColor = Color.parseColor("#5599ff");
    private int errorColor = Color.parseColor("#f05d5d");
    /**
     * 远程验证手势密码 (设置修改则不需要)
     */
    private boolean verifyRemotely;
    /**
     * 设置.修改 手势密码
     */
    private boolean setMode;
    /**
     * 是否可以touch
     */
    private boolean touchEnabled = true;
    /***
     * 传入的手势密码
     */
    private String storedPassword;

    /**
     * 请求参数
     */
    public HashMap<String, Object> requestMap = new HashMap<>();

    /**
     * The bitmap is a square whose side is the content view width converted from dip to pixels, so
     * anything drawn outside that square is clipped.
     */
    public GestureDrawline(Context context, List<GesturePoint> points, boolean setMode, boolean verifyRemotely, String gesturePassword, GestureCallBack callBack) {
        super(context);
        int width = Common.dipToPx(context, GestureContentView.gestureContentViewWidth);
        bitmapSize = new int[]{width, width};
        logger.warn(tag, " :: :: width= " + width + " :: height= " + width);
        paint = new Paint(Paint.DITHER_FLAG);
        bitmap = Bitmap.createBitmap(bitmapSize[0], bitmapSize[0], Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        this.points = points;
        linePairs = new ArrayList<>();
        // Runs after this.points is assigned, since the middle-point lookups search that list.
        initMiddlePoints();
        this.callBack = callBack;
        this.verifyRemotely = verifyRemotely;
        passwordBuilder = new StringBuilder();
        this.storedPassword = gesturePassword;
        this.setMode = setMode;
    }

    /**
     * 根据ID查找点，在该流程中的作用见initMiddlePoints()
     */
    private GesturePoint findPointById(int id) {
        // Linear search that returns the first point with the id, or null when none matches, so an
        // absent id leaves a null value in pointMap.
        for (GesturePoint p : points) {
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    /**
     * 查找触摸位置所在的九宫格点
     */
    private GesturePoint findPointAt(int downX, int downY) {
        // Bounds are half-open, left and top inclusive, right and bottom exclusive, so a touch on
        // a shared edge belongs to one point only. The first match in list order wins, and null
        // means the touch falls between points.
        for (GesturePoint point : points) {
            if (downX >= point.getLeftX() && downX < point.getRightX()) {
                if (downY >= point.getTopY() && downY < point.getBottomY()) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * 查找中间点
     */
    private GesturePoint findMiddlePoint(GesturePoint a, GesturePoint b) {
        int a_id = a.getId();
        int b_id = b.getId();
        String key;
        // Ordering the ids makes the key independent of direction: 3 then 1 and 1 then 3 both give
        // "1,3". Only pairs listed in initMiddlePoints map to a point; any other pair gives null.
        if (a_id < b_id) {
            key = a_id + "," + b_id;
        } else {
            key = b_id + "," + a_id;
        }
        return pointMap.get(key);
    }

    /**
     * 初始化中间的映射关系
     */
    private void initMiddlePoints() {
        // Each key is an ordered pair of ids whose straight line passes over a third point, the
        // value; for example 1 and 9 pass over 5.
        pointMap = new HashMap<String, GesturePoint>();
        pointMap.put("1,3", findPointById(2));//横着的，中间的点的映射关系
        pointMap.put("1,7", findPointById(4));//竖着的，中间的点的映射关系
        pointMap.put("1,9", findPointById(5));//斜着的，中间的点的映射关系
        pointMap.put("2,8", findPointById(5));//竖着的，中间的点的映射关系
        pointMap.put("3,7", findPointById(5));//斜着的，中间的点的映射关系
        pointMap.put("3,9", findPointById(6));//竖着的，中间的点的映射关系
        pointMap.put("4,6", findPointById(5));//横着的，中间的点的映射关系
        pointMap.put("7,9", findPointById(8));//横着的，中间的点的映射关系
    }

    private void drawLines() {
        // Clears the whole bitmap, then redraws every committed segment, so any temporary line
        // from an earlier move disappears.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Pair<GesturePoint, GesturePoint> pair : linePairs) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
    }

    /**
     * Repaints the committed segments in errorColor and marks their end points as error state; the
     * paint stays red until the next touch event resets it.
     */
    private void drawErrorLines() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setColor(errorColor);
        for (Pair<GesturePoint, GesturePoint> pair : linePairs) {
            // 2：错误状态
            pair.first.setPointState(2);
            pair.second.setPointState(2);
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
        invalidate();
    }

    /**
     * With a positive delay, touch is blocked and the error lines stay visible until the reset
     * runs; with zero or less, nothing is drawn in red and the reset is simply posted. new
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, normally the UI thread.
     */
    public void clearDrawlineState(long delayTime) {
        if (delayTime > 0) {
            touchEnabled = false;
            drawErrorLines();
        }
        new Handler().postDelayed(new clearStateRunnable(), delayTime);
    }

    /**
     * Prepares for a new gesture: empties the password and the segment list, clears the bitmap
     * through drawLines, returns every point to state 0, and re-enables touch only as the last
     * step.
     */
    final class clearStateRunnable implements Runnable {
        @Override
        public void run() {
            passwordBuilder = new StringBuilder();
            linePairs.clear();
            drawLines();
            for (GesturePoint point : points) {
                // 0：普通状态
                point.setPointState(0);
            }
            invalidate();
            touchEnabled = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view draws no lines itself; it only copies the off-screen bitmap, so changes to
        // canvas appear only after invalidate.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed rather than passed on while an error display is pending.
        if (!touchEnabled) {
            return true;
        }
        // Restores the normal colour in case drawErrorLines left the paint red.
        paint.setColor(normalColor);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A down between points leaves currentPoint null; the gesture then starts at the
                // first point the finger moves over.
                currentPoint = findPointAt(downX, downY);
                if (currentPoint != null) {
                    // 1：选中状态
                    currentPoint.setPointState(1);
                    passwordBuilder.append(currentPoint.getId());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Redrawing the committed segments on each move wipes the previous temporary line
                // before a new one is drawn.
                drawLines();

                float moveX = event.getX();
                float moveY = event.getY();
                GesturePoint movePoint = findPointAt((int) moveX, (int) moveY);

                // Moving before any point has been reached returns early, without invalidate.
                if (currentPoint == null && movePoint == null) {
                    return true;
                }
                if (currentPoint == null) {
                    currentPoint = movePoint;
                    currentPoint.setPointState(1);
                    passwordBuilder.append(currentPoint.getId());
                }
                // A point joins only if it is under the finger, differs from the anchor and is not
                // yet selected, so no id appears twice in the password.
                if (movePoint != null && !currentPoint.equals(movePoint) && 1 != movePoint.getPointState()) {
                    canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), movePoint.getCenterX(), movePoint.getCenterY(), paint); //画两点中心之间的线
                    movePoint.setPointState(1);

                    // Jumping over an unselected middle point adds it too: from 1 to 3 with 2 free
                    // gives segments 1-2 and 2-3 and appends "2" then "3"; if 2 is already
                    // selected, only segment 1-3 and "3" are added.
                    GesturePoint mp = findMiddlePoint(currentPoint, movePoint);
                    if (mp != null && 1 != mp.getPointState()) {
                        Pair<GesturePoint, GesturePoint> pair = new Pair<>(currentPoint, mp);
                        linePairs.add(pair);
                        passwordBuilder.append(mp.getId());

                        pair = new Pair<>(mp, movePoint);
                        linePairs.add(pair);
                        passwordBuilder.append(movePoint.getId());

                        mp.setPointState(1);
                    } else {
                        Pair<GesturePoint, GesturePoint> pair = new Pair<>(currentPoint, movePoint);
                        linePairs.add(pair);
                        passwordBuilder.append(movePoint.getId());
                    }
                    // The new point becomes the anchor for the next segment and for the temporary
                    // line.
                    currentPoint = movePoint;
                } else {
                    // With no new point, a temporary line runs from the anchor to the finger and
                    // is erased by drawLines on the next move.
                    canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), event.getX(), event.getY(), paint);
                }
                break;
            case MotionEvent.ACTION_UP:
                // setMode takes precedence over verifyRemotely, and an empty string is passed when
                // no point was touched. Lines and selected points stay drawn until
                // clearDrawlineState runs, and returning here skips the invalidate below.
                if (setMode) {
                    callBack.onSetComplete(passwordBuilder.toString());
                } else if (verifyRemotely) {
                    //远程密码验证
                    request(passwordBuilder.toString());
                } else {
                    callBack.onComplete(passwordBuilder.toString());
                }
                return true;
            default:
                return true;
        }
        // Only down and move events reach here, to show the updated bitmap.
        invalidate();
        return true;
    }

    /**
     * Sends the drawn string, hashed by MD5.md5, as the gesturePassword field of a background
     * POST; both callbacks receive the unhashed string.
     */
    public void request(final String gesturePassword) {
        logger.warn(tag, "::::request:::1111111111111111111");
        // requestMap is reused across calls, so clearing it leaves only the current parameter.
        requestMap.clear();
        requestMap.put("gesturePassword", MD5.md5(gesturePassword, 32));
        Request request =
                new Request(Urls.getUserCheckGesturePassword(),
                        Request.RequestMethod.POST, requestMap);
        request.setCallBack(new JsonCallBack<GesturePasswordBasicEntity>() {
            @Override
            public void onError(AppException e) {
                try {
                    logger.warn(tag, "::::request:::onFailure");
                    // Exceptions thrown by the caller's callback are caught and logged so they do
                    // not escape the network callback.
                    callBack.onFailure(gesturePassword);
                } catch (Exception e1) {
                    logger.error(tag, logger.formatCrash(Urls.getUserCheckGesturePassword() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(GesturePasswordBasicEntity full) {
                try {
                    logger.warn(tag, "::::request:::onSuccess");
                    // Success is reported as soon as the request callback succeeds, passing the
                    // drawn string rather than its hash.
                    callBack.onSuccess(gesturePassword);
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getUserCheckGesturePassword() + " :: onSeccess", e));
                }
            }
        }.setReturnClass(GesturePasswordBasicEntity.class));
        request.executeInBackground(getContext());
    }

    /**
     * Receives the outcome of a gesture. Which method fires depends on the mode flags, and each
     * gets the plain string of point ids.
     */
    public interface GestureCallBack {
        /**
         * 正常绘制结束的回调方法
         *
         * @param password 绘制出的密码
         */
        public abstract void onComplete(String password);

        /**
         * 远程验证手势密码成功回调
         *
         * @param password 绘制出的密码
         */
        public abstract void onSuccess(String password);

        /**
         * 远程验证手势密码失败回调
         *
         * @param password 绘制出的密码
         */
        public abstract void onFailure(String password);

        /**
         * 设置手势密码的回调方法
         *
         * @param password 设置的手势密码
         */
        public abstract void onSetComplete(String password);
    }

}
