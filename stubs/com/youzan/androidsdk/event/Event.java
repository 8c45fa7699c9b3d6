// Stand-in for the shop SDK's page event base: a page event is named by its subscriber type.
package com.youzan.androidsdk.event;

public interface Event {
}
