/*
 * Declares two lookups that each return a DataResult: a default one, or one chosen by name.
 */
package app.core;

/**
 * 数据提供者接口
 * 
 */
public interface DataProvider {
	DataResult getDefault();

	DataResult getByName(String name);
}
