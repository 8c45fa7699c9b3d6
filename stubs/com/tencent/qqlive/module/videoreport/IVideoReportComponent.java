// Stand-in for the page-report SDK's component.
package com.tencent.qqlive.module.videoreport;

public interface IVideoReportComponent {
}
