package com.fenvetro.dxmarket.client.data;

/**
 * Repository variant that redeclares the same three methods. Its nested RepositoryDefaults offers
 * static init and retire that do nothing.
 */
public interface DefaultRepository extends Repository {

    final class RepositoryDefaults {
        public static void init(DefaultRepository repository) {
        }

        public static void retire(DefaultRepository repository) {
        }
    }

    @Override
    void init();

    @Override
    boolean isUserDependent();

    @Override
    void retire();
}
