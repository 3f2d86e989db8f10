package com.pelreren.pelreren.work.kuaiji;

import com.pelreren.pelreren.fragment.Fragment_Cashier_Receivable;

/**
 * A tab of Activity_KuaiJi_FaHuo_PingZheng: the 代收货款 voucher list of Fragment_Cashier_Receivable
 * (the host casts its tabs to that class for search). Arguments "src" (type "1" to "5") and
 * "logname" (carrier name) as that class reads them.
 */
public class Fragment_KuaiJi_FaHuo_PingZheng extends Fragment_Cashier_Receivable {
}
