package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

// Stand-in for the live SDK's interface ECommerceComponent (not in the first commit).
public interface ECommerceComponent {
}
