/*
 * Base for components that own child components. addChild appends a child and lets the subclass
 * react at once. prepare first runs the component's own bind-and-notify step, then hands the whole
 * child list to layoutChildren. By default a container's height is the sum of its children's
 * heights.
 */
package com.quavivik.dsp.templates;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器组件的基类
 * 管理子组件列表，并在prepare时布局子组件
 */
public abstract class TemplateContainer extends TemplateComponent {

    /**
     * 子组件列表
     */
    public List<TemplateComponent> children = new ArrayList<TemplateComponent>();

    /**
     * 子组件数量
     */
    public int childCount = 0;

    /**
     * 添加子组件，自动触发onChildAdded
     * 示例如下：
     * parent.addChild(component);
     */
    public void addChild(TemplateComponent child) {
        // Null children are ignored, and onChildAdded is not called for them.
        if (child != null) {
            children.add(child);
            onChildAdded(child);
        }
    }

    /**
     * 当子组件被添加到树上，通过模板，子类可以自行添加逻辑
     */
    public abstract void onChildAdded(TemplateComponent child);

    /**
     * 子类用于决定子组件的布局方案
     */
    protected abstract void layoutChildren(List<TemplateComponent> children);

    @Override
    public int getHeight() {
        // Example: children of height 40 and 60 give 100; with no children the result is 0.
        int height = 0;
        for (TemplateComponent component : children) {
            height += component.getHeight();
        }
        return height;
    }

    /**
     * 输出当前组件的子组件列表
     */
    public List<TemplateComponent> getChildren() {
        return children;
    }


    /**
     * 获取子组件数量
     */
    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    public void prepare() {
        super.prepare();
        layoutChildren(children);
    }
}
