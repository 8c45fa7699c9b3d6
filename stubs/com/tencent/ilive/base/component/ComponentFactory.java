package com.tencent.ilive.base.component;

import android.view.View;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

// Stand-in for the live SDK's component factory: builds a component with the builder the host app
// registered, else with the SDK's own (the input bar), on a root view.
public class ComponentFactory {
    private final CustomComponentConfig config;
    private final ServiceAccessorConfig accessors;

    public ComponentFactory(CustomComponentConfig config, ServiceAccessorConfig accessors) {
        this.config = config;
        this.accessors = accessors;
    }

    public Request getComponent(Class<?> component) {
        return new Request(component);
    }

    public class Request {
        private final Class<?> component;
        private View rootView;

        Request(Class<?> component) {
            this.component = component;
        }

        public Request setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T build() {
            Class<? extends BaseComponentBuilder> builderClass = config == null ? null : config.get(component);
            if (builderClass == null && SDK_COMPONENTS.containsKey(component.getName())) {
                try {
                    Class<?> c = Class.forName(SDK_COMPONENTS.get(component.getName()));
                    builderClass = BaseComponentBuilder.class.isAssignableFrom(c) ? c.asSubclass(BaseComponentBuilder.class) : SdkBuilder.class;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (builderClass == null) {
                return null;
            }
            try {
                BaseComponentBuilder builder = builderClass == SdkBuilder.class ? new SdkBuilder(SDK_COMPONENTS.get(component.getName()))
                        : builderClass.newInstance();
                builder.setAccessorConfig(accessors);
                Object built = builder.build();
                if (built instanceof UIBaseComponent && rootView != null) {
                    ((UIBaseComponent) built).onCreate(rootView);
                }
                return (T) built;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The SDK's own components (their builder, or the component itself), for those the host app registers no builder of its own. */
    static final java.util.Map<String, String> SDK_COMPONENTS = new java.util.HashMap<>();

    static {
        String[][] pairs = {
                {"com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent", "com.tencent.ilive.uicomponent.inputcomponent.InputComponentImpl"},
                {"com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponent", "com.tencent.ilive.components.roomlikecomponent.RoomLikeButtonBuilder"},
                {"com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponent", "com.tencent.ilive.components.linkmicmaskcomponent.LinkMicMaskBuilder"},
                {"com.tencent.ilive.pendantcomponent_interface.PendantComponent", "com.tencent.ilive.components.pendantcomponent.PendantCreateBuilder"},
                {"com.tencent.ilive.barragecomponent_interface.BarrageComponent", "com.tencent.ilive.barragecomponent.BarrageComponentImpl"},
                {"com.tencent.ilive.popupcomponent_interface.PopupComponent", "com.tencent.ilive.popupcomponent.PopupComponentImpl"},
                {"com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent", "com.tencent.ilive.uicomponent.combogiftcomponent.ComboGiftComponentImpl"},
                {"com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent", "com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent"},
                {"com.tencent.ilive.landbackcomponent_interface.LandBackComponent", "com.tencent.ilive.landbackcomponent_interface.LandBackComponent"},
                {"com.tencent.ilive.lockscreencomponent_interface.LockScreenComponent", "com.tencent.ilive.lockscreencomponent_interface.LockScreenComponent"},
                {"com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent", "com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent"},
                {"com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent", "com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent"},
                {"com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent", "com.tencent.ilive.changevideoratecomponent.ChangeVideoRateComponentImpl"},
                {"com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponent", "com.tencent.ilive.screenswitchcomponent.ScreenSwitchComponentImpl"},
        };
        for (String[] p : pairs) SDK_COMPONENTS.put(p[0], p[1]);
    }

    /** Builds one of the SDK's own components. */
    static final class SdkBuilder extends BaseComponentBuilder {
        private final String impl;

        SdkBuilder(String impl) {
            this.impl = impl;
        }

        @Override
        public Object build() {
            try {
                return Class.forName(impl).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
