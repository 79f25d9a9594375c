// Stand-in for the MSA OAID SDK (not the real library): receives the OAID lookup result.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
