/*
 * Represents one on-screen sprite: a CellAnimation supplies the frames, a position marks where the
 * current frame's center is drawn, and a motion state drives random wandering. setShape must be
 * called before update, draw or any size getter, because they all read the current cell through
 * mShape. Each update advances the frame timer and the position by elapsed milliseconds, then may
 * switch between Stand and Walk at random. draw mirrors the frame to match the facing direction.
 */
package com.beltedor.rancher;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Random;

/**
 * このクラスはゲームの中のキャラクタや背景などの各種オブジェクトを
 * 扱うクラスです
 */
public class GameObject {
    // ゲームオブジェクトの動作状態
    public enum MotionType {
        /**
         * setMotion and update have no case for None, so entering it keeps the previous velocity
         * and never changes motion again.
         */
        None,
        Stand,
        Walk,
    };

    // 移動速度
    private final float mSpeed = 0.064f;

    // 画面上の座標
    private final PointF mPosition = new PointF(0.0f, 0.0f);

    // 現在のモーション
    private MotionType mCurrentMotion = MotionType.Stand;

    // アニメーションの経過時間
    private long mAnimationTime = 0;

    // アニメーションのセルインデックス
    private int mCellIndex = 0;

    // 速度
    private final PointF mVelocity = new PointF(0.0f, 0.0f);

    // 向き
    private final PointF mForward = new PointF(1.0f, 0.0f);

    // 乱数発生器
    private final Random mRandom = new Random();

    // アニメーションの表示対象
    private CellAnimation mShape = null;

    // マトリックス
    private final Matrix mLocalToWorldMatrix = new Matrix();

    /**
     * 描画オブジェクトを表示します。
     * @param canvas
     * 描画先となるキャンバス
     */
    public void draw(Canvas canvas) {
        // Cellの取得
        final Cell cell = getShape().getCell(mCellIndex);

        // 行列の初期化
        mLocalToWorldMatrix.reset();

        // 向きに応じて反転し、ビットマップを表示
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        // Mirroring by -1 puts the image across -width..0, and the offset shifts it back. Facing
        // left at position x 180 with center 128 and width 256 translates to 308, so the mirrored
        // image spans 52..308, the same span as the unmirrored one.
        if (mForward.x < 0) {
            scaleX = -1.0f;
            offsetX = cell.getWidth();
        }

        if (mForward.y < 0) {
            scaleY = -1.0f;
            offsetY = cell.getHeight();
        }

        mLocalToWorldMatrix.preScale(scaleX, scaleY);

        // postTranslate is applied after the scale, so the offsets are screen pixels and are not
        // mirrored.
        mLocalToWorldMatrix.postTranslate(
            mPosition.x - cell.getCenter().x + offsetX,
            mPosition.y - cell.getCenter().y + offsetY);

        canvas.drawBitmap(cell.getImage(), mLocalToWorldMatrix, null);
    }

    /**
     * このゲームオブジェクトの現在の描画範囲の中心を算出します。
     * @return
     * 中心
     */
    public PointF getCenter() {
        return mShape.getCenter(mCellIndex);
    }

    /**
     * このゲームオブジェクトの現在の描画範囲の高さを算出します。
     * @return
     * 描画範囲の高さ
     */
    public int getHeight() {
        return mShape.getHeight(mCellIndex);
    }

    /**
     * ゲームオブジェクトの位置を取得します。
     * @return
     * ゲームオブジェクトの位置
     */
    public PointF getPosition() {
        return mPosition;
    }

    /**
     * テクスチャアトラスのアニメーションを取得します。
     * @return
     * テクスチャアトラスのアニメーション
     */
    public CellAnimation getShape() {
        return mShape;
    }

    /**
     * このゲームオブジェクトの現在の描画範囲の横幅を取得します。
     * @return
     * 描画範囲の横幅
     */
    public int getWidth() {
        return mShape.getWidth(mCellIndex);
    }

    /**
     * モーションを設定します。
     * @param motionType
     * 移行するモーション
     */
    void setMotion(MotionType motionType) {
        // Setting the current motion again does nothing, so the frame timer is not reset.
        if (motionType != mCurrentMotion) {
            mCurrentMotion = motionType;
            mAnimationTime = 0;
            switch (mCurrentMotion) {
            case Stand:
                mVelocity.x = 0;
                mVelocity.y = 0;
                break;

            case Walk:
                // Velocity is fixed when the walk starts: 0.064 pixels per ms, which is 64 pixels
                // per second. Turning later does not change it until the next Walk.
                mVelocity.x = mForward.x * mSpeed;
                mVelocity.y = mForward.y * mSpeed;
                break;
            }
        }
    }

    /**
     * ゲームオブジェクトの位置を設定します。
     * @param positionX
     * X座標
     * @param positionY
     * Y座標
     */
    public void setPosition(float positionX, float positionY) {
        mPosition.x = positionX;
        mPosition.y = positionY;
    }

    /**
     * ゲームオブジェクトのX座標を設定します。
     * @param value
     * X座標
     */
    public void setPositionX(float value) {
        mPosition.x = value;
    }

    /**
     * ゲームオブジェクトのY座標を設定します。
     * @param value
     * Y座標
     */
    public void setPositionY(float value) {
        mPosition.y = value;
    }

    /**
     * テクスチャアトラスのアニメーションを設定します。
     * @param value
     * テクスチャアトラスのアニメーション
     */
    public void setShape(CellAnimation value) {
        mShape = value;
    }

    /**
     * テクスチャアトラスのアニメーションを設定し、
     * アニメーションの経過時間を初期化します。
     * @param value
     * テクスチャアトラスのアニメーション
     * @param initialAnimationTime
     * アニメーションする際の初期経過時間（ミリ秒）
     */
    public void setShape(CellAnimation value, long initialAnimationTime) {
        mShape = value;
        // Java's % keeps the dividend's sign, so a random long gives a starting time in -999..999
        // for a 1000 ms duration. A zero duration throws ArithmeticException.
        mAnimationTime = initialAnimationTime % getShape().getDuration();
    }

    /**
     * ゲームオブジェクトの状態を更新します
     * @param time
     * 現在の時間
     * @param elapsedTime
     * 最後の更新からの経過時間
     */
    public void update(long time, long elapsedTime) {
        // アニメーションカウンタを更新する
        mAnimationTime += elapsedTime;
        // The duration is how long each cell is shown, not a full cycle. The check is strict, and
        // at most one cell is advanced per update.
        if (mAnimationTime > getShape().getDuration()) {
            // 次のセルにする
            ++mCellIndex;

            // 最初のセルに戻す
            if (mCellIndex >= getShape().getCellsCount()) {
                mCellIndex = 0;
            }

            // アニメーションの経過時間から減算する
            mAnimationTime -= getShape().getDuration();
        }

        // 位置を更新する
        mPosition.x += mVelocity.x * elapsedTime;
        // The velocity is in pixels per millisecond, so scaling by elapsed time keeps the speed
        // independent of the update rate.
        mPosition.y += mVelocity.y * elapsedTime;

        // 動きを決定する
        switch (mCurrentMotion) {
        case Stand:
            // Like a walk, a stand ends with one chance in 256 per update, and the walk that
            // follows turns back half of the time.
            if (mRandom.nextInt(256) == 0) {
                if (mRandom.nextInt(2) == 0) {
                    // Only x is flipped, and mForward.y stays 0, so walking is always horizontal.
                    mForward.x *= -1.0f;
                }
                setMotion(MotionType.Walk);
            }
            break;

        case Walk:
            // At the view's 60 ms updates, a one-in-256 chance gives walks of about 15 seconds on
            // average.
            if (mRandom.nextInt(256) == 0) {
                setMotion(MotionType.Stand);
            }
            break;
        }
    }
}
