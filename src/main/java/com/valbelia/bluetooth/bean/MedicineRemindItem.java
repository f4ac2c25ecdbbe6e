package com.valbelia.bluetooth.bean;

import java.util.Date;

public class MedicineRemindItem
{
    public String medicine;
    public Date timePoint;

    /**
     * This is a 7-bit weekday mask where 0x7F means every day. Bits above 6 are kept as passed in.
     */
    private int repeat = 0x7F;

    public MedicineRemindItem(String medicine, Date timePoint, int repeat)
    {
        this.medicine = medicine;
        this.timePoint = timePoint;

        setRepeat(repeat);
    }

    public MedicineRemindItem(String medicine, Date timePoint)
    {
        this(medicine, timePoint, 0x7F);
    }

    public int getRepeat()
    {
        return repeat;
    }

    /**
     * @param repeat
     * <p>D6D5D4D3D2D1D0
     * <br>D0 周一 D1 周二 D2 周三 D3 周四 D4 周五 D5 周六 D6 周日
     * <br>D0-D6 置 1 时 为设置重复
     * <br>D0-D6 置 0 时 不设置重复
     * <p>or just input 0 which mean repeat everyday
     * @see #setRepeat(boolean, boolean, boolean, boolean, boolean, boolean, boolean)
     */
    public void setRepeat(int repeat)
    {
        // Only the low 7 bits are tested, so 0 or 0x80 both become every day. There is no way to
        // store "no days".
        if ((repeat & 0x7F) == 0)
        {
            repeat = 0x7F;
        }
        this.repeat = repeat;
    }

    /**
     * @param mon Monday
     * @param tue Tuesday
     * @param wed Wednesday
     * @param thu Thursday
     * @param fri Friday
     * @param sat Saturday
     * @param sun Sunday
     * @see #setRepeat(int)
     */
    public void setRepeat(boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat, boolean sun)
    {
        // For example, mon and fri give 0b10001 = 0x11. All false becomes 0x7F through
        // setRepeat(int).
        int repeat = 0;
        if (mon)
        {
            repeat |= 1;
        }
        if (tue)
        {
            repeat |= 1 << 1;
        }
        if (wed)
        {
            repeat |= 1 << 2;
        }
        if (thu)
        {
            repeat |= 1 << 3;
        }
        if (fri)
        {
            repeat |= 1 << 4;
        }
        if (sat)
        {
            repeat |= 1 << 5;
        }
        if (sun)
        {
            repeat |= 1 << 6;
        }
        setRepeat(repeat);
    }
}
