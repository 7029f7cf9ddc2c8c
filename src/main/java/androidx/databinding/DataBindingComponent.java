package androidx.databinding;

/**
 * The data binding compiler generates this interface with one getter per class of instance binding adapters. Every
 * adapter the layouts use is static, so it has no members.
 */
public interface DataBindingComponent {
}
