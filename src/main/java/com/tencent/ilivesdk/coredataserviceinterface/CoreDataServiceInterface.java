/*
 * Contract for a service that is given an adapter and a listener, then fetches core data when
 * asked.
 */
package com.tencent.ilivesdk.coredataserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface CoreDataServiceInterface extends ServiceBaseInterface {
    void setAdapter(CoreDataServiceAdapter adapter);
    void setOnGetCoreDataListener(OnGetCoreDataListener listener);
    void getCoreData();
}
