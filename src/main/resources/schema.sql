CREATE TABLE IF NOT EXISTS sec_log_useractivity (
  user_id INT NOT NULL,
  company_id INT NOT NULL,
  page_id INT NOT NULL,
  activity_date TIMESTAMP NOT NULL
);
