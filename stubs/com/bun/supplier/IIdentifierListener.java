// Stand-in for the device identifier service's listener (com.bun.supplier): see IdentifierService.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
