package com.tencent.okweb.framework.component;

// Stand-in for the live SDK's class IComponent (not in the first commit).
public class IComponent {
}
