package com.beltedor.rancher;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * このクラスはテクスチャアトラスの
 * 各アニメーションのセルごとにイメージと中心点を管理するクラスです。
 */
public class CellAnimation {
    /**
     * Milliseconds. GameObject.update moves to the next cell each time its accumulated time
     * exceeds this value.
     */
    private long mDuration = 1000;
    private final Cell mCells[];

    /**
     * Cuts each region out of the atlas as its own bitmap, with each cell's center at its top-left
     * corner. Every region must lie inside the image, or createBitmap throws. An empty regions
     * array gives zero cells.
     */
    CellAnimation(Bitmap image, Rect regions[]) {
        mCells = new Cell[regions.length];
        for (int index = 0; index < regions.length; ++index) {
            mCells[index] = new Cell(
                Bitmap.createBitmap(
                    image,
                    regions[index].left,
                    regions[index].top,
                    regions[index].width(),
                    regions[index].height()),
                new PointF(0.0f, 0.0f));
        }
    }

    /**
     * When isCenter is true, each cell is centered on its own bitmap; otherwise its center is the
     * top-left corner.
     */
    CellAnimation(Bitmap image, Rect regions[], boolean isCenter) {
        mCells = new Cell[regions.length];
        for (int index = 0; index < regions.length; ++index) {
            mCells[index] = new Cell(
                Bitmap.createBitmap(
                    image,
                    regions[index].left,
                    regions[index].top,
                    regions[index].width(),
                    regions[index].height()),
                isCenter);
        }
    }

    /**
     * points needs at least as many entries as regions; a shorter array throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored.
     */
    CellAnimation(Bitmap image, Rect regions[], PointF points[]) {
        mCells = new Cell[regions.length];
        for (int index = 0; index < regions.length; ++index) {
            mCells[index] = new Cell(
                Bitmap.createBitmap(
                    image,
                    regions[index].left,
                    regions[index].top,
                    regions[index].width(),
                    regions[index].height()),
                points[index]);
        }
    }

    /**
     * セルを取得します。
     * @param index
     * セルのインデックス
     * @return
     * セル
     */
    public Cell getCell(int index) {
        return mCells[index];
    }

    /**
     * セルの配列を取得します。
     * @return
     * セル
     */
    public Cell[] getCells() {
        // Returns the internal array itself, so writing to it changes this animation.
        return mCells;
    }

    /**
     * セルの数を取得します
     * @return
     * セルの数
     */
    public int getCellsCount() {
        return mCells.length;
    }

    /**
     * 指定したセルの中心点を取得します。
     * @param index
     * セルのインデックス
     * @return
     * セルの中心点
     */
    public PointF getCenter(int index) {
        return mCells[index].getCenter();
    }

    /**
     * アニメーションの一周期の時間を取得します。
     * @return
     * 一周期の時間
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * 指定したセルの縦幅を取得します。
     * @param index
     * セルのインデックス
     * @return
     * セルの縦幅
     */
    public int getHeight(int index) {
        return mCells[index].getHeight();
    }

    /**
     * 指定したセルのイメージを取得します。
     * @param index
     * セルのインデックス
     * @return
     * セルのイメージ
     */
    public Bitmap getImage(int index) {
        return mCells[index].getImage();
    }

    /**
     * 指定したセルの横幅を取得します。
     * @param index
     * セルのインデックス
     * @return
     * セルの横幅
     */
    public int getWidth(int index) {
        return mCells[index].getWidth();
    }

    /**
     * アニメーションの一周期の時間を設定します。
     * @param duration
     * 一周期の時間
     */
    public void setDuration(long duration) {
        // Keep this positive: GameObject.setShape takes its time modulo this value, and zero there
        // throws ArithmeticException.
        mDuration = duration;
    }
}
