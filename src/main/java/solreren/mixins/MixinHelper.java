/*
 * Empty public class with only an explicit no-argument constructor.
 */
package solreren.mixins;

public class MixinHelper {
	public MixinHelper() {
	}
}
