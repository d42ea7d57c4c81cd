-- Descriptions that rude.MainClass prints for each attribute (DataBanker.extractMetaData):
-- metatables for a table name, metafields for a column of a table.
CREATE TABLE metatables (id VARCHAR(100) PRIMARY KEY, description VARCHAR(400));
CREATE TABLE metafields (id VARCHAR(100), tableid VARCHAR(100), description VARCHAR(400), PRIMARY KEY (id, tableid));
