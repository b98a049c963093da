/*
 * Tests whether a point lies inside a polygon by the even-odd rule: the constructor copies the
 * vertices into parallel x and y arrays, and contains flips a flag for every edge crossed by a ray
 * running left from the point.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit.view.operate;

import android.graphics.PointF;
import android.util.Log;

import java.util.List;

/**
 * 判断点是否在多边形内的算法
 */
public class LassoHitTester {
    private float[] xs;
    private float[] ys;
    private int count;

    public LassoHitTester(List<PointF> poly){
        this.count = poly.size();
        this.xs  = new float[count];
        this.ys  = new float[count];
        for(int i=0;i<count;i++) {
            xs[i] = poly.get(i).x;
            ys[i] = poly.get(i).y;
        }
        Log.d("lasso", "lasso size:"+count);
    }
    
    public boolean contains(float x, float y) {
        boolean inOut = false;            //是否在区域内
        
        for(int j=count-1,i=0;i<count;j = i,i++) {
             // Half-open straddle test: an edge counts only if y lies between its two ends, so the
             // division below never sees two equal y values.
             if (((ys[i]<y && ys[j]>=y) || (ys[j]<y && ys[i]>=y))  &&   
                  (xs[i]+ (y-ys[i])/(ys[j]-ys[i])*(xs[j]-xs[i])<x)) {
                inOut = !inOut;
            }
        }
        return inOut;
    }
}
