// Stand-in for the device identifier service's answer (com.bun.supplier): see IdentifierService.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
