/*
 * Receives the OAID lookup result. When it is supported and a supplier is present, it logs the id
 * and stores it in shared preferences under the owner's context; otherwise it logs that OAID is
 * unsupported.
 */
package com.galvafen.sdk.core.view.inject;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;

class OaidLoggingListener implements IIdentifierListener {
    final OaidHelper owner;

    OaidLoggingListener(OaidHelper owner) {
        this.owner = owner;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier != null && isSupport) {
            // The id is written to the log in full here.
            LogUtils.d("获取到oaid：" + supplier.getOAID());
            GalvaFenSharedPUtils.putString(owner.context, "toutiao:id:oaid", supplier.getOAID());
        } else {
            LogUtils.i("不支持获取oaid");
        }
    }
}
