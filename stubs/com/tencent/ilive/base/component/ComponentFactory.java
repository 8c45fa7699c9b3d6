package com.tencent.ilive.base.component;

import android.view.View;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

// Stand-in for the live SDK's component factory: builds a component with its registered builder on a root view.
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
            if (builderClass == null) {
                return null;
            }
            try {
                BaseComponentBuilder builder = builderClass.newInstance();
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
}
