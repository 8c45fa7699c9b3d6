/*
 * Orders items by a comparator while keeping insertion order among items the comparator treats as
 * equal. Each item acts as its own key in a TreeMap whose buckets are linked lists; poll takes the
 * head of the lowest key's bucket. Every method is synchronized on the instance.
 */
package app.core;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * 基于keys的有序队列，提供加入一个条目与提取一个条目的功能， 条目先按顺序关联到key下，然后按比较器给出的key顺序提取出来，同一个key下的条目按加入的先后顺序提取。
 * 
 * 先加入key的条目不一定先被提取 提取顺序永远是按key的顺序，并不先简单的按照加入的顺序提取。
 * 
 * @param <T> 条目类型，条目本身即作为key，由构造时传入的比较器排序。
 */
public final class KeyedQueue<T> {
    /**
     * Only non-empty buckets are kept, so isEmpty reduces to checking that the map is empty.
     */
    public TreeMap<T, LinkedList<T>> buckets = null;

    /**
     * @param comparator 条目比较器，取出条目的顺序由它来决定
     */
    public KeyedQueue(Comparator<T> comparator) {
        this.buckets = new TreeMap<>(comparator);
    }

    /**
     * 加入条目
     */
    public final synchronized void add(T item) {
        // The lookup uses the comparator, not equals, so items that compare as 0 share one bucket,
        // and that bucket stays keyed by the first such item added.
        LinkedList<T> linkedList = this.buckets.get(item);
        if (linkedList == null) {
            linkedList = new LinkedList<>();
            this.buckets.put(item, linkedList);
        }
        linkedList.addLast(item);
    }

    /**
     * 队列是否为空
     */
    public final synchronized boolean isEmpty() {
        return this.buckets.isEmpty();
    }

    /**
     * 清空队列
     */
    public final synchronized void clear() {
        this.buckets.clear();
    }

    /**
     * 按key的顺序从队列中提取并删除一个条目，如果队列为空则返回null
     */
    public final synchronized T poll() {
        T item = null;
        if (isEmpty()) {
            return null;
        }
        // firstKey is safe here because the isEmpty check above has already returned null for an
        // empty map.
        T firstKey = this.buckets.firstKey();
        LinkedList<T> linkedList = this.buckets.get(firstKey);
        item = linkedList.poll();
        // An emptied bucket is removed so that its key cannot block a later firstKey lookup.
        if (linkedList.size() <= 0) {
            this.buckets.remove(firstKey);
        }
        return item;
    }
}
