/*
 * Serves a fixed two-entry wheel. Index 0 returns the first constructor string, and any other
 * index returns the second.
 */
package merry.koreashopbuyer.wheelview;

/** 只有两个选项的滚轮适配器 */
public class SexWheelAdapter implements WheelAdapter {




    private String minValue;
    private String maxValue;

    public SexWheelAdapter(String minValue, String maxValue){

        this.minValue=minValue;
        this.maxValue=maxValue;
    }

    /** 显示的最大字符数*/
    @Override
    public int getMaximumLength() {
        // Returns 1 no matter how long either string is.
        return 1;
    }

    @Override
    public String getItem(int index) {
        // Only index 0 is checked, so indexes such as 1, 5 or -1 all return maxValue.
        if(0==index){
            return minValue;
        }else{
            return maxValue;
        }

    }

    @Override
    public int getItemsCount() {
        return 2;
    }
}
