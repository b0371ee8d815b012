package com.milatec.pf.workflow.systemmanager.ui;

public class Scale {
	// 比率大小，默认大小是 1＊1，represent default scale
	//也就是说，正常大小的 dRate＊dRate ＝ length＊length
    // 每次放大缩小都乘以此dRate值
    public double dRate;

    public Scale() {
        dRate = 1;
    }
    /**
     * 
     * @param x  比率大小
     * 
     */
    public Scale(double x) {
        dRate = x;
    }

    /**
     * 比例（scale）序列化
     * @param ar 
     */
    public void Serialize(Archive ar) {
        if (ar.isStoring) {
            ar.write(dRate);
        } else {
            // On load the stored double replaces dRate, so reads must match the single value
            // written when storing.
            dRate = ar.readDouble();
        }
    }

}
